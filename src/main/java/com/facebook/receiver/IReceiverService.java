/*
 * Binder interface for one remote call that sends a Bundle and gets back an int. Stub.asInterface
 * returns a same-process object when one exists and otherwise wraps the binder in a Proxy. The
 * Proxy sends the call as transaction 1 and reads an exception status and the int from the reply.
 */
package com.facebook.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReceiverService extends IInterface {
    int sendEvents(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IReceiverService {
        public static IReceiverService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds an object only when it lives in this process under the
            // same descriptor; a cross-process binder yields null and gets a Proxy.
            IInterface iin = obj.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            if (iin == null || !(iin instanceof IReceiverService)) {
                return new Proxy(obj);
            }
            return (IReceiverService) iin;
        }

        public static IReceiverService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements IReceiverService {
            public static IReceiverService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.facebook.receiver.IReceiverService
            public int sendEvents(Bundle args) throws RemoteException {
                // Both pooled parcels are recycled in the finally block, even if transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    // The leading 1 or 0 tells the receiver whether a Bundle follows, so a null
                    // argument is sent as only the 0.
                    if (args != null) {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // An unhandled transaction falls back to the default implementation, if one is set.
                    if (_status || getDefaultImpl() == null) {
                        // readException rethrows any exception the remote side wrote into the
                        // reply, before the int result is read.
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return getDefaultImpl().sendEvents(args);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
