/*
 * Keeps one shared instance that exposes ids from the app's generated R class to the ad template
 * code. attributeIds is the styleable array to pass to obtainStyledAttributes. The index fields
 * are positions within that array for reading the returned TypedArray, not resource ids. The last
 * three fields are a view id, a layout and a drawable.
 */
package app.core;

import com.yh.wybnm.mi.R;

/** The app's resource ids that the ad templates use: the download button's attributes, the template layout, the logo. */
public final class ResourceIds {
    public static final ResourceIds instance = new ResourceIds();

    public final int[] attributeIds = R.styleable.DownloadBtnView;
    public final int indexZero = R.styleable.DownloadBtnView_changeProgress;
    public final int indexOne = R.styleable.DownloadBtnView_changeTxtColor;
    public final int indexTwo = R.styleable.DownloadBtnView_closeDrawable;
    public final int indexThree = R.styleable.DownloadBtnView_closeSize;
    public final int indexFour = R.styleable.DownloadBtnView_defaultBgDrawable;
    public final int indexFive = R.styleable.DownloadBtnView_downloadTxtColor;
    public final int progressBarDrawable = R.styleable.DownloadBtnView_progressBarDrawable;
    public final int indexSeven = R.styleable.DownloadBtnView_txtColor;
    public final int templateContainerId = R.id.mi_template_container;
    public final int templateMsgLayout = R.layout.mi_template_msg;
    public final int adLogoDrawable = R.drawable.mi_adlogo;

    private ResourceIds() {
    }
}
