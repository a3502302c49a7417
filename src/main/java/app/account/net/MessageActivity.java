package app.account.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import app.lib.strings.text.decoder.StringDecoder;
import app.lib.strings.text.decoder.StringDecoder2;

public class MessageActivity extends Activity {
    public ProgressDialog progressDialog;

    public Handler handler;

    public static MessageSink messageSink;

    public String message = "";

    public Runnable nameMessageTask = new Runnable() {
        @Override
        public void run() {
            showToast(StringDecoder2.decode(new byte[]{}, 29));

        }
    };

    public Runnable passwordMessageTask = new Runnable() {
        @Override
        public void run() {
            showToast(StringDecoder.decode(new byte[]{}, 87));

        }
    };

    public Runnable idCardMessageTask = new Runnable() {

        @Override
        public void run() {
            showToast(message);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
    }

    public void showToast(String str){
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast=Toast.makeText(MessageActivity.this, str, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        });
    }

    public interface MessageSink {
        void show(String message);
    }
}
