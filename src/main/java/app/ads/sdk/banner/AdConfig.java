/*
 * While a rendered ad view is set up, an Entry collects its root view and the ids of its media,
 * title, description, logo and button parts. getConfig then freezes them into an AdConfig, which
 * AdSession.layout keeps and uses to find the media container.
 */
package app.ads.sdk.banner;

import android.view.View;

/** The views of one rendered ad that are handed to its session: the root and the ids of its parts. */
public class AdConfig {
    public final View rootView;
    /**
     * Any id that was never set stays View.NO_ID.
     */
    public final int mediaId, titleId, descId, logoId, buttonId;

    /**
     * Built only through Entry.getConfig, which copies the current ids, so later Entry changes
     * leave an existing AdConfig unchanged.
     */
    AdConfig(Entry entry) {
        rootView = entry.rootView;
        mediaId = entry.mediaId;
        titleId = entry.titleId;
        descId = entry.descId;
        logoId = entry.logoId;
        buttonId = entry.buttonId;
    }

    /** The box that holds the creative, or null when the root has none. */
    public View getMediaView() {
        // findViewById also checks the root itself and returns null for NO_ID.
        return rootView == null ? null : rootView.findViewById(mediaId);
    }

    /** Collects the ids while a view is set up. */
    public static class Entry {
        final View rootView;
        int mediaId = View.NO_ID, titleId = View.NO_ID, descId = View.NO_ID, logoId = View.NO_ID, buttonId = View.NO_ID;

        public Entry(View rootView) {
            this.rootView = rootView;
        }

        /**
         * setId sets the media id, and bindView below sets the button id.
         */
        public void setId(int id) {
            mediaId = id;
        }

        public void setTitleId(int id) {
            titleId = id;
        }

        public void setDescId(int id) {
            descId = id;
        }

        public void setLogoId(int id) {
            logoId = id;
        }

        public void bindView(int id) {
            buttonId = id;
        }

        public View getCachedView() {
            return rootView;
        }

        public AdConfig getConfig() {
            // Each call makes a new snapshot.
            return new AdConfig(this);
        }
    }
}
