package com.xiaomi.gamecenter.sdk.robust;

/** Stand-in for the hot-patch runtime's answer: whether a patch handled the call, and what it returned. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
