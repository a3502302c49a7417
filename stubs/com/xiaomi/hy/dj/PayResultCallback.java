// Stand-in for the pay SDK's result callback (billing service): the interface only; nothing here ever reports paid.
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onError(int code, String message);

    void onSuccess(String order);
}
