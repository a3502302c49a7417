/*
 * Only a namespace for an empty callbacks interface, which serves as a marker type.
 */
package app.sdk.ads.banner;

/** Callbacks that a view hands to its ad session for its action button. */
public class AdData {
    public interface AdViewCallbacks {
    }
}
