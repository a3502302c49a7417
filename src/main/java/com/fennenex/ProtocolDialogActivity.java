/*
 * Shows a consent screen for the app's user agreement and privacy policy, styled as a centred
 * dialog window, and reports the user's choice. onCreate builds the screen from ChannelConfig and
 * ConfigManager settings and routes the three buttons and the age-tips image to onClick. Depending
 * on the agreement flag, declining either closes at once or first opens a second confirm dialog
 * built by showCancelDialog and createCancelDialog. Agreeing calls AppSettings.setFlag and the
 * callback's onAgree; closing calls clearFlag and onClose. Both then finish the activity.
 * createSpannableString supplies the linked agreement text for both screens.
 */
package com.fennenex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yh.wybnm.mi.R;

import sdk.base.util.text.decode.StringDecoder;
import sdk.base.util.text.decode.TextDecoder;
import sdk.core.base.helper.tools.AdRequest;
import sdk.core.base.helper.tools.Logger;
import app.ads.config.ConfigManager;
import sdk.core.base.service.channel.ChannelConfig;
import app.adsdk.internal.bridge.StatsReporter;
import sdk.protocol.AppSettings;
import sdk.protocol.ui.SizedDialog;

public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView ageAppropriateTips;
    private Dialog cancelDialog;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private View rootView = null;
    /**
     * Age-tips type read from ChannelConfig in onCreate. It picks the image shown and is passed to
     * getAgeTipsUrl when that image is tapped.
     */
    public int flag = 0;
    /**
     * Taken from the launching intent and passed to every ConfigManager show call. The clickable
     * spans read it when tapped, not when they are built.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecoder.decode(new byte[]{}, 246);

    /**
     * Decline path: the stored agreement flag is cleared before the callback hears onClose, and
     * the activity finishes even when no callback is set.
     */
    private void closeDialog() {
        AppSettings.getInstance(this).clearFlag();
        if (AppSettings.getInstance(this).callback != null) {
            AppSettings.getInstance(this).callback.onClose();
        }
        finish();
    }

    private Dialog createCancelDialog(Context context, String str, String positiveText, String negativeText, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener, final View.OnClickListener closeListener) {
        // The dialog is always built from the short text of createSpannableString(1). The str
        // parameter is not read.
        SizedDialog sizedDialog = new SizedDialog(context, 330.0f, -2.0f, R.layout.e7p, R.style.psl);
        sizedDialog.setContentView(R.layout.e7p);
        TextView textView = (TextView) sizedDialog.findViewById(R.id.h0m);
        Button button = (Button) sizedDialog.findViewById(R.id.btn_positive);
        Button button2 = (Button) sizedDialog.findViewById(R.id.btn_negative);
        ImageView imageView = (AppCompatImageView) sizedDialog.findViewById(R.id.o4y);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        button.setText(positiveText);
        button2.setText(negativeText);
        // A null listener leaves that control with no click handler, so tapping it does nothing.
        if (positiveListener != null) {
            button.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            button2.setOnClickListener(negativeListener);
        }
        if (closeListener != null) {
            imageView.setOnClickListener(closeListener);
        }
        return sizedDialog;
    }

    /**
     * Builds the agreement text with coloured, clickable links.
     * Mode 1 is the short text of the cancel dialog, any other mode the main text.
     */
    private SpannableStringBuilder createSpannableString(int mode) {
        // A non-empty extra protocol switches to strings with a third link and adds the third span
        // further down.
        String extraProtocol = ChannelConfig.getInstance().getExtraProtocol();
        String text = TextUtils.isEmpty(extraProtocol) ? getResources().getString(R.string.r8c)
                : getResources().getString(R.string.uec);
        // Span offsets are fixed character positions, so each string resource must place its link
        // words exactly there. Main text: links cover 7 to 13, 14 to 20 and 21 to 29. Short text:
        // 2 to 6, 7 to 11 and 12 to 18. A string shorter than an end offset makes setSpan throw.
        int secondStart = 14;
        int thirdStart = 21;
        int thirdLength = 8;
        int linkLength = 6;
        int firstStart;
        if (mode == 1) {
            text = TextUtils.isEmpty(extraProtocol) ? getResources().getString(R.string.p9d) : getResources().getString(R.string.m2);
            firstStart = 2;
            thirdStart = 12;
            secondStart = 7;
            thirdLength = 6;
            linkLength = 4;
        } else {
            firstStart = 7;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);
        // Colour spans are laid over the same ranges as the clickable spans. Only the
        // extra-protocol case colours the third range.
        if (TextUtils.isEmpty(extraProtocol)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 29))), firstStart, firstStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte[]{}, 114))), secondStart, secondStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 50))), firstStart, firstStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 129))), secondStart, secondStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 42))), thirdStart, thirdStart + thirdLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The first range opens the privacy policy and the second opens the user agreement. Flag 0
        // on these spans gives them the default span behaviour.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                StatsReporter.reportName(TextDecoder.decode(new byte[]{}, 104));
                ConfigManager.getInstance().showPrivacyPolicy(ProtocolDialogActivity.this, ProtocolDialogActivity.this.companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 208)));
                // The underline is removed after super sets it, so links show by colour only.
                textPaint.setUnderlineText(false);
            }
        }, firstStart, firstStart + linkLength, 0);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ConfigManager.getInstance().showUserAgreement(ProtocolDialogActivity.this, ProtocolDialogActivity.this.companyIndex);
                StatsReporter.reportName(TextDecoder.decode(new byte[]{}, 174));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 152)));
                textPaint.setUnderlineText(false);
            }
        }, secondStart, linkLength + secondStart, 0);
        if (!TextUtils.isEmpty(extraProtocol)) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ConfigManager.getInstance().showExtraAgreement(ProtocolDialogActivity.this, ProtocolDialogActivity.this.companyIndex);
                    StatsReporter.reportName(TextDecoder.decode(new byte[]{}, 144));
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 10)));
                    textPaint.setUnderlineText(false);
                }
            }, thirdStart, thirdLength + thirdStart, 0);
        }
        return spannableStringBuilder;
    }

    private int getAgreementFlag() {
        int flag = ConfigManager.getInstance().getAgreementFlag();
        // -1 is treated as 6. Flag 6 is the strictest case: both the close and the negative
        // buttons lead to the confirm dialog, and declining it there closes everything.
        return flag == -1 ? 6 : flag;
    }

    /**
     * The confirm dialog replaces any earlier one in cancelDialog, so each listener acts on the
     * dialog currently shown.
     */
    private void showCancelDialog(final int agreementFlag) {
        StatsReporter.reportName(TextDecoder.decode(new byte[]{}, 41));
        this.cancelDialog = createCancelDialog(this, "", getString(R.string.ju3), getString(R.string.t3j), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.reportName(StringDecoder.decode(new byte[]{}, 202));
                ProtocolDialogActivity.this.cancelDialog.cancel();
                // Agreeing from the confirm dialog mirrors the main positive button: set the flag,
                // call onAgree, finish.
                AppSettings.getInstance(ProtocolDialogActivity.this).setFlag();
                if (AppSettings.getInstance(ProtocolDialogActivity.this).callback != null) {
                    AppSettings.getInstance(ProtocolDialogActivity.this).callback.onAgree();
                }
                ProtocolDialogActivity.this.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.reportName(StringDecoder.decode(new byte[]{}, 186));
                // Under flags 3 and 6, declining again ends the flow through closeDialog. Under
                // flags 2 and 5, it goes back to the main screen.
                if (agreementFlag == 3 || agreementFlag == 6) {
                    ProtocolDialogActivity.this.cancelDialog.cancel();
                    ProtocolDialogActivity.this.closeDialog();
                    return;
                }
                ProtocolDialogActivity.this.cancelDialog.cancel();
                ProtocolDialogActivity.this.rootView.setVisibility(View.VISIBLE);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.reportName(TextDecoder.decode(new byte[]{}, 11));
                ProtocolDialogActivity.this.cancelDialog.cancel();
                ProtocolDialogActivity.this.rootView.setVisibility(View.VISIBLE);
            }
        });
        // The dialog can't be dismissed by back or an outside touch, so only its three controls
        // can close it. Each one either finishes the activity or shows rootView again.
        this.cancelDialog.setCancelable(false);
        this.cancelDialog.setCanceledOnTouchOutside(false);
        this.cancelDialog.show();
        // INVISIBLE rather than GONE hides the main content but keeps its layout space, so the
        // window doesn't resize behind the dialog.
        this.rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by the tags set in onCreate: 1 for close, 2 for positive, 3 for
        // negative. Untagged views fall through to the id check, which matches the age-tips image.
        if (view.getTag() != null) {
            int tag = ((Integer) view.getTag()).intValue();
            if (tag == 1) {
                StatsReporter.reportName(TextDecoder.decode(new byte[]{}, 16));
                int agreementFlag = getAgreementFlag();
                // Close goes to the confirm dialog for flags 2, 3, 5 and 6. For example, a stored
                // -1 maps to 6, so the user gets the confirm dialog.
                if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                    showCancelDialog(agreementFlag);
                } else {
                    closeDialog();
                }
            } else if (tag == 2) {
                StatsReporter.reportName(StringDecoder.decode(new byte[]{}, 231));
                AppSettings.getInstance(this).setFlag();
                if (AppSettings.getInstance(this).callback != null) {
                    AppSettings.getInstance(this).callback.onAgree();
                }
                finish();
            } else if (tag == 3) {
                StatsReporter.reportName(StringDecoder.decode(new byte[]{}, 15));
                int agreementFlag2 = getAgreementFlag();
                // The negative button is shown only for flags 4 to 6. Of those, 4 closes directly,
                // while 5 and 6 ask for confirmation.
                if (agreementFlag2 == 5 || agreementFlag2 == 6) {
                    showCancelDialog(agreementFlag2);
                } else {
                    closeDialog();
                }
            }
        } else if (view.getId() == R.id.mv) {
            String url = ChannelConfig.getInstance().getAgeTipsUrl(this, this.flag);
            // An empty URL means the tap does nothing.
            if (!TextUtils.isEmpty(url)) {
                ChannelConfig.getInstance().openUrl(this, url);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        int sdkInt;
        // The orientation request is skipped on API 26-27 when targeting 28 or higher
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && (sdkInt = Build.VERSION.SDK_INT) >= Build.VERSION_CODES.O && sdkInt < Build.VERSION_CODES.P) {
            Logger.log(TextDecoder.decode(new byte[]{}, 191), TextDecoder.decode(new byte[]{}, 194));
        } else {
            // Orientation and ChannelConfig.init both run before super.onCreate, so the config is
            // ready before any view is built.
            setRequestedOrientation(ChannelConfig.getInstance().getScreenOrientation());
        }
        ChannelConfig.getInstance().init(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_wb_protocol_dialog);
        this.rootView = findViewById(R.id.pnz);
        // Width is set to the full screen and height to the content, with the window centred, so
        // the activity looks like a dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView textView = (TextView) findViewById(R.id.icm);
        TextView textView2 = (TextView) findViewById(R.id.fo4);
        TextView textView3 = (TextView) findViewById(R.id.q9r);
        // All three labels start hidden. Either the default label is shown, when there are no
        // tags, or each tag can reveal one or more labels by substring match. A tag matching
        // several substrings reveals several labels.
        textView.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        String[] tags = ChannelConfig.getInstance().getTags();
        if (tags == null || tags.length <= 0) {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(getResources().getString(R.string.t0y) + getResources().getString(R.string.fyb));
        } else {
            for (int i = 0; i < ChannelConfig.getInstance().getTags().length; i++) {
                String str = ChannelConfig.getInstance().getTags()[i];
                if (str.contains(StringDecoder.decode(new byte[]{}, 99))) {
                    textView2.setVisibility(View.VISIBLE);
                    textView2.setText(getResources().getString(R.string.t0y) + getResources().getString(R.string.fyb));
                }
                if (str.contains(TextDecoder.decode(new byte[]{}, 57))) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getResources().getString(R.string.eou) + getResources().getString(R.string.tej));
                }
                if (str.contains(TextDecoder.decode(new byte[]{}, 27))) {
                    textView3.setVisibility(View.VISIBLE);
                    textView3.setText(getResources().getString(R.string.f30) + getResources().getString(R.string.li2));
                }
            }
        }
        // The default of 0 applies when the intent has no such extra.
        this.companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 46), 0);
        TextView agreementText = (TextView) findViewById(R.id.tfq);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // Mode 0 selects the longer main-screen text and offsets.
        agreementText.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        this.closeBtn = (Button) findViewById(R.id.flu);
        this.closeBtn.setTag(1);
        this.nagativeBtn = (Button) findViewById(R.id.i1t);
        this.nagativeBtn.setTag(3);
        this.positiveBtn = (Button) findViewById(R.id.kd5);
        this.positiveBtn.setTag(2);
        this.ageAppropriateTips = (ImageView) findViewById(R.id.mv);
        Logger.log(TextDecoder.decode(new byte[]{}, 202), TextDecoder.decode(new byte[]{}, 167) + ChannelConfig.getInstance().getAgeTipsType());
        this.flag = ChannelConfig.getInstance().getAgeTipsType();
        // Age-tips types 1, 2 and 3 each show their own drawable. Any other value hides the image,
        // although its click listener is still attached.
        if (this.flag == 1) {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.pza));
        } else if (this.flag != 2) {
            if (this.flag != 3) {
                this.ageAppropriateTips.setVisibility(View.GONE);
            } else {
                this.ageAppropriateTips.setVisibility(View.VISIBLE);
                this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.xg7));
            }
        } else {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.yqu));
        }
        this.closeBtn.setOnClickListener(this);
        this.nagativeBtn.setOnClickListener(this);
        this.positiveBtn.setOnClickListener(this);
        this.ageAppropriateTips.setOnClickListener(this);
        int agreementFlag = getAgreementFlag();
        // Flags 1 to 3 and any other value hide the negative button. This leaves close and
        // positive as the only choices.
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            this.nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            this.nagativeBtn.setVisibility(View.GONE);
        }
        AdRequest.load(this);
        StatsReporter.reportName(TextDecoder.decode(new byte[]{}, 190));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key is swallowed
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves touch events unconsumed at the activity level.
        return false;
    }
}
