/*
 * Fetches a string from a remote service over Binder: the Proxy writes a decoded interface token,
 * sends transaction code 3 through the wrapped IBinder and reads one string from the reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.decoder.StringDecoder;

public interface IOaidService extends IInterface {
    String getOaid();

    final class Proxy implements IOaidService {
        private IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;

            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, 25));
                remote.transact(3, data, reply, 0);
                reply.readException();
                // Any Throwable, including a remote exception raised by readException, leaves
                // result null, so a null return means the call failed or the service sent null.
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            data.recycle();
            reply.recycle();

            return result;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }
    }
}
