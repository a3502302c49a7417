/*
 * onFailure reports a numeric code and a name together with the failure.
 */
package app.core.base.cache.service.listener.page;

/** Told whether a page loaded. */
public interface PageLoadListener {
    void onSuccess();

    void onFailure(int code, String name);
}
