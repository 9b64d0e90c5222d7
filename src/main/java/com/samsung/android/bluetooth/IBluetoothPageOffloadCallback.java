/*
 * Carries one call, onPageOffloadCallback(device, result), across a binder as transaction code 1.
 * Proxy writes the interface token, then a 0 or 1 marker for whether a device follows, then the
 * device, then the result. Stub.onTransact checks the token and reads the same fields in the same
 * order before calling the local implementation, so both sides must change together. asInterface
 * hands back the local object when the binder has one attached and a Proxy otherwise. A single
 * static default implementation, shared by every proxy, takes the call when the remote binder does
 * not handle the transaction.
 */
package com.samsung.android.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the page offload service reports a device's result to the
 * client. Stub is the client side and Proxy the service side.
 */
public interface IBluetoothPageOffloadCallback extends IInterface {

    public static abstract class Stub extends Binder implements IBluetoothPageOffloadCallback {
        /**
         * Written as the token by the proxy, checked by enforceInterface and returned for
         * INTERFACE_TRANSACTION, so a mismatch on either side makes every call fail.
         */
        private static final String DESCRIPTOR = "com.samsung.android.bluetooth.IBluetoothPageOffloadCallback";
        static final int TRANSACTION_onPageOffloadCallback = 1;

        private static class Proxy implements IBluetoothPageOffloadCallback {
            /**
             * Static, so one default serves all proxies; setDefaultImpl fills it at most once.
             */
            public static IBluetoothPageOffloadCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onPageOffloadCallback(BluetoothDevice device, int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The marker lets a null device cross: onTransact reads it first and only
                    // builds a device when it is non-zero.
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(result);
                    // With flags 0 the call waits for the reply; transact returning false means
                    // the code went unhandled, and then a registered default runs locally and the
                    // method returns before readException.
                    if (!this.mRemote.transact(TRANSACTION_onPageOffloadCallback, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onPageOffloadCallback(device, result);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IBluetoothPageOffloadCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IBluetoothPageOffloadCallback impl) {
            // The default can be set once and never replaced: a second call, or a null impl,
            // returns false and changes nothing.
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface in asInterface
            // finds it and skips parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IBluetoothPageOffloadCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IBluetoothPageOffloadCallback)) {
                return new Proxy(obj);
            }
            return (IBluetoothPageOffloadCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public static String getDefaultTransactionName(int transactionCode) {
            // Only code 1 has a name; every other code gives null.
            return transactionCode == TRANSACTION_onPageOffloadCallback ? "onPageOffloadCallback" : null;
        }

        public String getTransactionName(int transactionCode) {
            return getDefaultTransactionName(transactionCode);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Unknown codes fall through to Binder's own handling.
            if (code != TRANSACTION_onPageOffloadCallback) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel whose token is not this descriptor before any field is read.
            data.enforceInterface(DESCRIPTOR);
            BluetoothDevice _arg0 = null;
            if (data.readInt() != 0) {
                _arg0 = BluetoothDevice.CREATOR.createFromParcel(data);
            }
            // The result is read after the device, matching the proxy's write order.
            onPageOffloadCallback(_arg0, data.readInt());
            // Lets the proxy's readException return without throwing.
            reply.writeNoException();
            return true;
        }
    }

    /**
     * Ignores every result. It can be installed with setDefaultImpl.
     */
    public static class Default implements IBluetoothPageOffloadCallback {
        public IBinder asBinder() {
            return null;
        }

        public void onPageOffloadCallback(BluetoothDevice device, int result) throws RemoteException {
        }
    }

    void onPageOffloadCallback(BluetoothDevice device, int result) throws RemoteException;
}
