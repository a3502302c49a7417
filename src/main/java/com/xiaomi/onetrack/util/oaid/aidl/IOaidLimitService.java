/*
 * Calls a remote service over Binder through a hand-written Proxy that marshals each call into a
 * Parcel and sends it through the wrapped IBinder. Each method writes a decoded interface token,
 * sends transaction code 1, reads the reply, and on any Throwable returns a default: null for
 * getOaid, false for isOaidLimited.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public interface IOaidLimitService extends IInterface {
    String getOaid();
    boolean isOaidLimited();

    final class Proxy implements IOaidLimitService {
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
                data.writeInterfaceToken(StringDecoder2.decode(new byte[] {}, 136));
                remote.transact(1, data, reply, 0);
                // readException throws if the service answered with an exception, so the result is
                // read only from a normal reply.
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Recycling sits after the try so the pooled parcels are returned on success and
            // failure alike.
            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public boolean isOaidLimited() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;

            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[] {}, 131));
                remote.transact(1, data, reply, 0);
                reply.readException();
                // A reply int of 0 is reported as limited; any other value gives false.
                result = reply.readInt() == 0;
            } catch (Throwable e) {
                // the parcels are recycled below
            }

            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
