/*
 * Its proxy ignores every argument and always returns an unhandled result, unlike the real one,
 * which lets a non-null redirect that supports the method handle the call.
 */
package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the hot-patch runtime's entry (the SDK's repackaged Robust). With no patch loaded it never handles a
 * call: the SDK's own method body runs.
 */
public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }
}
