/*
 * Lazily created singleton that owns a background HandlerThread, whose UploadHandler calls
 * EventUploader.uploadEvents for any message code other than 10. The constructor starts the
 * thread, builds the handler on its looper, then registers a NetworkReceiver for one broadcast
 * action. Code 10 marks a network change: if connected, upload code 0 is posted with a 1000 ms
 * delay. sendDelayed removes any pending message with the same code before posting, so at most one
 * is pending per code.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import app.core.strings.decoder.impl.StringDecoder;
import app.core.strings.decoder.impl.StringDecoder2;

public class UploadScheduler {
    private static final String tag = null;

    static final int MSG_NETWORK_CHANGED = 10;

    private UploadHandler handler;
    /**
     * Field initialisers run before the constructor body, so the receiver already exists when
     * registerReceiver is called.
     */
    private BroadcastReceiver receiver = new NetworkReceiver(this);
    private static volatile UploadScheduler instance;

    private UploadScheduler(){
        HandlerThread thread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 244));
        // The thread must be started before getLooper, which returns null for a thread that was
        // never started.
        thread.start();
        handler = new UploadHandler(thread.getLooper());
        // With no context, no receiver is registered and network changes never post upload
        // messages.
        registerReceiver(AppContextHolder.getContext());
    }

    public void startUpload(){
        // Does nothing if a code 0 message is already pending; otherwise it uses the delay
        // TrackConfig returns for code 0.
        handler.scheduleUpload(0);
    }

    public static UploadHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    /**
     * The volatile field and second null check ensure only one scheduler is created and that other
     * threads see it fully built.
     */
    public static UploadScheduler getInstance() {
        if(instance == null){
            synchronized (UploadScheduler.class) {
                if(instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }

        return instance;
    }

    private void registerReceiver(Context context) {
        if(context == null){
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 144));
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 225) + e);
        }
    }

    public static final class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        public void scheduleUpload(int type){
            // The first pending message keeps its time. A second call for the same code while one
            // is queued only logs, and the upload is not pushed later.
            if(!hasMessages(type)){
                long lDelay = TrackConfig.getUploadDelay(type); /** 延时多久发送新消息 */
                Logger2.log(StringDecoder2.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 107)+type+StringDecoder.decode(new byte[]{}, 107)+lDelay);
                sendDelayed(type, lDelay);
            }else {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 55)+type);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 1) + msg.what);
            if (msg.what == MSG_NETWORK_CHANGED) {
                boolean status = NetworkUtils.isNetworkConnected();
                Logger2.log(StringDecoder.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 171) + status);
                if (status) {
                    // This goes straight to sendDelayed and replaces any pending code 0 message,
                    // so an upload runs one second after reconnecting even if a longer delay was
                    // queued.
                    sendDelayed(0, 1000L);
                }
                return;
            }
            // The upload runs on the handler thread, so any messages that arrive meanwhile wait
            // until it returns.
            EventUploader.uploadEvents();
        }

        private void sendDelayed(int type, long delay){
            removeMessages(type);
            Logger2.log(StringDecoder.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 191) + type + StringDecoder2.decode(new byte[]{}, 200) + delay);
            sendEmptyMessageDelayed(type, delay);
        }

        public void cancelAll() {
            // A null token clears every pending message and callback; the thread and its looper
            // keep running.
            removeCallbacksAndMessages(null);
        }
    }
}
