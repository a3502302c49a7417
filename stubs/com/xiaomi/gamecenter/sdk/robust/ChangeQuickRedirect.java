package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the hot-patch runtime's redirect type (the SDK's repackaged Robust). No patch is ever loaded here, so the
 * SDK's static {@code changeQuickRedirect} fields stay null.
 */
public interface ChangeQuickRedirect {
}
