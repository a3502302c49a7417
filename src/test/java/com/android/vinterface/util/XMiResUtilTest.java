/*
 * Checks that XMiResUtil's resource lookups return ids that work. The message template layout
 * inflates and holds the container view, and the logo drawable loads. The download button's
 * styleable array and attribute indices read a colour and a drawable back from a built
 * AttributeSet. The attribute check passes only if each index matches its attribute's position in
 * that array.
 */
package com.android.vinterface.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.yh.wybnm.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMiResUtilTest {
    @Test
    public void templateIdsResolveAndTheButtonsAttributesReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View template = activity.getLayoutInflater().inflate(XMiResUtil.getMiTemplateMsg(), null);
        assertNotNull(template.findViewById(XMiResUtil.getTemplateContainer()));
        assertNotNull(activity.getDrawable(XMiResUtil.getMiAdLog()));
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.txtColor, "#ff0000").addAttribute(R.attr.progressBarDrawable, "@drawable/mi_adlogo")
                .build();
        // "#ff0000" resolves to Color.RED and "@drawable/mi_adlogo" to its resource id; recycle
        // hands the TypedArray back after use.
        TypedArray a = activity.obtainStyledAttributes(attrs, XMiResUtil.getDownloadBtnView());
        assertEquals(Color.RED, a.getColor(XMiResUtil.getDownloadBtnView_txtColor(), 0));
        assertEquals(R.drawable.mi_adlogo, a.getResourceId(XMiResUtil.getDownloadBtnView_progressBarDrawable(), 0));
        a.recycle();
    }
}
