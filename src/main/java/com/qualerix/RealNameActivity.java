/*
 * Runs a registration screen that collects a name, password and confirmation, phone number and ID
 * number, checks them and submits them through ApiClient.register. onCreate binds the views,
 * creates the Handler and then calls bindListeners, which attaches the field watchers, the two
 * button handlers and the agreement links. The ID watcher writes its validation result into the
 * inherited message field, and doRegister reads that field later, so ID checking happens while
 * typing rather than at submit time. Both buttons require the agreement checkbox to be ticked,
 * offering a dialog that ticks it before going on.
 */
package com.qualerix;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yh.wybnm.mi.R;

import app.account.net.ApiClient;
import app.account.net.verify.IdCardValidator;
import app.account.net.MessageActivity;
import app.adsdk.internal.bridge.AdSdkManager;
import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

/**
 * Uses message, handler, progressDialog and the three message tasks as inherited fields, since
 * none is declared here.
 */
public class RealNameActivity extends MessageActivity {
    public ImageView closeButton;
    public EditText nameInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public EditText phoneInput;
    public EditText idCardInput;
    public ImageView registerButton;
    public TextView agreementText;
    public CheckBox agreementCheckBox;
    /**
     * Used as the Log tag by the name watcher.
     */
    public String logTag = StringDecoder2.decode(new byte[]{}, 248);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, otherwise the lookups return null
        // and bindListeners fails on the first field it touches.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_register);
        this.closeButton = (ImageView) findViewById(R.id.y3e);
        this.nameInput = (EditText) findViewById(R.id.a4e);
        this.passwordInput = (EditText) findViewById(R.id.mhd);
        this.confirmPasswordInput = (EditText) findViewById(R.id.t9d);
        this.phoneInput = (EditText) findViewById(R.id.w_w);
        this.idCardInput = (EditText) findViewById(R.id.gjj);
        this.registerButton = (ImageView) findViewById(R.id.tv_realname_register);
        this.agreementText = (TextView) findViewById(R.id.tv_agreement);
        this.agreementCheckBox = (CheckBox) findViewById(R.id.udz);
        // Created before listeners are attached, so watcher callbacks and the register callback
        // always find a non-null handler.
        this.handler = new Handler();
        // Runs last because it dereferences every view field assigned above.
        bindListeners();
    }

    /**
     * Static accessors take the instance explicitly; the confirm and ID watchers reach their
     * fields through getPasswordInput and getIdCardInput.
     */
    public static EditText getPasswordInput(RealNameActivity activity) {
        return activity.passwordInput;
    }

    public static CheckBox getAgreementCheckBox(RealNameActivity activity) {
        return activity.agreementCheckBox;
    }

    public static void runRegister(RealNameActivity activity) {
        activity.doRegister();
    }

    /**
     * Checks run in a fixed order and the first failure shows one toast and returns, so the user
     * sees one problem at a time. Every value is trimmed, so a field holding only spaces counts as
     * empty.
     */
    public final void doRegister() {
        String name = this.nameInput.getText().toString().trim();
        if (name.length() == 0) {
            showToast(StringDecoder2.decode(new byte[]{}, 49));
            return;
        }
        String password = this.passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            showToast(StringDecoder2.decode(new byte[]{}, 21));
            return;
        }
        String confirm = this.confirmPasswordInput.getText().toString().trim();
        if (confirm.length() == 0) {
            showToast(StringDecoder2.decode(new byte[]{}, 215));
            return;
        }
        String phone = this.phoneInput.getText().toString().trim();
        if (phone.length() == 0) {
            showToast(StringDecoder2.decode(new byte[]{}, 121));
            return;
        }
        // An empty ID also ends the chain here, because the remaining checks sit in the same
        // else-if ladder.
        String idCard = this.idCardInput.getText().toString().trim();
        if (idCard.length() == 0) {
            showToast(StringDecoder2.decode(new byte[]{}, 80));
        } else if (!name.contains(StringDecoder2.decode(new byte[]{}, 149))) {
            showToast(StringDecoder.decode(new byte[]{}, 150));
        } else if (!password.equals(confirm)) {
            showToast(StringDecoder.decode(new byte[]{}, 153));
        } else if (!this.message.equals(StringDecoder.decode(new byte[]{}, 217))) {
            showToast(this.message);
        } else {
            // The dialog is shown before the asynchronous call and is dismissed first thing in its
            // callback, whatever the result.
            this.progressDialog = ProgressDialog.show(this, "", StringDecoder.decode(new byte[]{}, 110));
            ApiClient.getInstance().register(name, password, phone, idCard, new ApiClient.ResultCallback() {
                @Override
                public void onResult(int code, String msg, int uid) {
                    RealNameActivity.this.progressDialog.dismiss();
                    // The result is shown one second after the reply. On code 0 a toast appears,
                    // and after another second the name goes to messageSink and the screen closes,
                    // about two seconds in all. Any other code shows the decoded prefix joined to
                    // the server's msg and leaves the screen open for another try.
                    RealNameActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0) {
                                RealNameActivity.this.showToast(StringDecoder2.decode(new byte[]{}, 238));
                                RealNameActivity.this.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Passes the trimmed name that was submitted, captured
                                        // when doRegister ran.
                                        MessageActivity.messageSink.show(name);
                                        RealNameActivity.this.finish();
                                    }
                                }, 1000);
                                return;
                            }
                            RealNameActivity.this.showToast(StringDecoder.decode(new byte[]{}, 37) + msg);
                        }
                    }, 1000);
                }
            });
        }
    }

    public static String getLogTag(RealNameActivity activity) {
        return activity.logTag;
    }

    public static EditText getIdCardInput(RealNameActivity activity) {
        return activity.idCardInput;
    }

    /**
     * Rebuilds the current agreement text as a spannable and marks the fixed character ranges
     * [6,10) and [11,15) as links. The text must be at least 15 characters long, or setSpan throws
     * IndexOutOfBoundsException.
     */
    public final void setupAgreementLinks() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(this.agreementText.getText().toString());
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AdSdkManager.getInstance().openAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super skips ClickableSpan's default link colour and
                // underline, so the link is drawn in red only.
                ds.setColor(Color.RED);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AdSdkManager.getInstance().openPrivacy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a span's end extend that span, while
        // text inserted at its start does not.
        spannableString.setSpan(agreementSpan, 6, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacySpan, 11, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan onClick
        // methods.
        this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        this.agreementText.setText(spannableString);
    }

    public final void bindListeners() {
        this.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Logs the trimmed name on every edit.
                Log.i(RealNameActivity.this.logTag, StringDecoder2.decode(new byte[]{}, 111) + s.toString().trim());
                // Cancel then repost acts as a debounce: edits at 0s and 1s leave a single run at
                // 4s, and only if the name still lacks the required text by then.
                RealNameActivity.this.handler.removeCallbacks(RealNameActivity.this.nameMessageTask);
                if (!s.toString().trim().contains(StringDecoder2.decode(new byte[]{}, 155))) {
                    RealNameActivity.this.handler.postDelayed(RealNameActivity.this.nameMessageTask, 3000);
                }
            }
        });
        this.confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same three-second debounce as the name watcher, driven only by edits to the
                // confirmation field; editing the password field afterwards does not run this
                // check again.
                RealNameActivity.this.handler.removeCallbacks(RealNameActivity.this.passwordMessageTask);
                // Compares the untrimmed texts, unlike doRegister, which trims both before
                // comparing.
                if (!RealNameActivity.getPasswordInput(RealNameActivity.this).getText().toString().equals(s.toString())) {
                    RealNameActivity.this.handler.postDelayed(RealNameActivity.this.passwordMessageTask, 3000);
                }
            }
        });
        this.idCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the trimmed ID reaches 18 characters, the field is passed to
                // ApiClient.toggleKeyboard with true. The s null check runs only here; the later
                // lines call s.toString() without it.
                if (s != null && s.toString().trim().length() == 18) {
                    ApiClient.toggleKeyboard(RealNameActivity.getIdCardInput(RealNameActivity.this), true);
                }
                RealNameActivity.this.handler.removeCallbacks(RealNameActivity.this.idCardMessageTask);
                // Revalidates on every edit, so message always reflects the current ID text when
                // doRegister reads it.
                RealNameActivity.this.message = IdCardValidator.validateIdNumber(s.toString().trim());
                if (!RealNameActivity.this.message.equals(StringDecoder.decode(new byte[]{}, 235))) {
                    RealNameActivity.this.handler.postDelayed(RealNameActivity.this.idCardMessageTask, 3000);
                }
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the tapped view from transparent to opaque over 300 ms as press feedback;
                // the fade runs alongside the action below.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300L).start();
                // Closing also requires agreement. The dialog cannot be cancelled by back or an
                // outside tap, so the user must choose: the neutral button only dismisses it,
                // while the positive one ticks the box and closes the screen.
                if (!RealNameActivity.this.agreementCheckBox.isChecked()) {
                    new AlertDialog.Builder(RealNameActivity.this).setTitle(StringDecoder.decode(new byte[]{}, 152)).setMessage(StringDecoder2.decode(new byte[]{}, 195)).setCancelable(false).setNeutralButton(StringDecoder2.decode(new byte[]{}, 64), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(StringDecoder2.decode(new byte[]{}, 27), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RealNameActivity.this.agreementCheckBox.setChecked(true);
                            dialog.dismiss();
                            RealNameActivity.this.finish();
                        }
                    }).create().show();
                } else {
                    RealNameActivity.this.finish();
                }
            }
        });
        this.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300L).start();
                // Same gate as the close button, except that the positive choice ticks the box and
                // goes straight into doRegister, so one tap both accepts and submits.
                if (!RealNameActivity.this.agreementCheckBox.isChecked()) {
                    new AlertDialog.Builder(RealNameActivity.this).setTitle(StringDecoder2.decode(new byte[]{}, 81)).setMessage(StringDecoder.decode(new byte[]{}, 114)).setCancelable(false).setNeutralButton(StringDecoder2.decode(new byte[]{}, 42), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(StringDecoder2.decode(new byte[]{}, 14), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RealNameActivity.this.agreementCheckBox.setChecked(true);
                            dialog.dismiss();
                            RealNameActivity.this.doRegister();
                        }
                    }).create().show();
                } else {
                    RealNameActivity.this.doRegister();
                }
            }
        });
        // Called after setContentView has loaded the layout text that the spans are laid over.
        setupAgreementLinks();
    }
}
