/*
 * Its single getter lets a method reference to it serve as an AdViewHolder, as AdInfo does.
 */
package app.core.ads.holder;

import android.view.View;

/** The host's view that a native ad is drawn in. */
public interface AdContainer {
    View getContainer();
}
