/*
 * AdInfo builds one from a container's getContainer by method reference.
 */
package app.core.ad.model;

import android.view.View;

/** The host's view that a native ad is drawn in. */
public interface AdViewHolder {
    View getView();
}
