/*
 * Carries four cast calls across Binder. Proxy marshals each call into a Parcel headed by the
 * interface token and sends it under a numbered transaction code. Stub.onTransact checks the
 * token, reads the arguments back in the same order, calls the service's own implementation and
 * writes an exception header before the result. A cast device travels as a presence int followed
 * by its parcel, so null survives the trip. When transact returns false and a fallback has been
 * installed through setDefaultImpl, Proxy answers from that object instead.
 */
package com.samsung.android.bluetooth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface for cast discovery and cast device look-ups. Stub is the service side and
 * Proxy the caller side, and both must agree on transaction codes and parcel layout.
 */
public interface IBluetoothCast extends IInterface {

    public static abstract class Stub extends Binder implements IBluetoothCast {
        private static final String DESCRIPTOR = "com.samsung.android.bluetooth.IBluetoothCast";
        /**
         * These codes are shared by Proxy, onTransact and getDefaultTransactionName; changing a
         * value on one side only makes calls land on the wrong method.
         */
        static final int TRANSACTION_startDiscovery = 1;
        static final int TRANSACTION_cancelDiscovery = 2;
        static final int TRANSACTION_getBluetoothCastDevice = 3;
        static final int TRANSACTION_getLastConnectedTime = 4;

        private static class Proxy implements IBluetoothCast {
            /**
             * Static, so one fallback serves every Proxy of this interface; it is written only by
             * Stub.setDefaultImpl and read through getDefaultImpl.
             */
            public static IBluetoothCast sDefaultImpl;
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

            public void startDiscovery() throws RemoteException {
                // Both parcels come from the pool and go back in the finally block, whether the
                // call returns normally, returns through the fallback or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // This token is what enforceInterface checks on the service side before any
                    // argument is read.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // transact returning false means the remote did not handle the code; only
                    // then, and only with a fallback installed, is the call answered locally.
                    if (!this.mRemote.transact(TRANSACTION_startDiscovery, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startDiscovery();
                        return;
                    }
                    // Rethrows an exception the service side reported in the reply header; a void
                    // call reads nothing after it.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void cancelDiscovery() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_cancelDiscovery, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().cancelDiscovery();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public SemBluetoothCastDevice getBluetoothCastDevice(String address) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The address is the only argument, and the service side reads it back with
                    // readString.
                    _data.writeString(address);
                    if (!this.mRemote.transact(TRANSACTION_getBluetoothCastDevice, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBluetoothCastDevice(address);
                    }
                    _reply.readException();
                    // A leading 1 or 0 marks whether a device parcel follows.
                    if (_reply.readInt() != 0) {
                        return SemBluetoothCastDevice.CREATOR.createFromParcel(_reply);
                    }
                    return null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public long getLastConnectedTime(SemBluetoothCastDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Writes the same presence flag the service side reads before using CREATOR: 1
                    // followed by the device, or 0 for null.
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_getLastConnectedTime, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getLastConnectedTime(device);
                    }
                    _reply.readException();
                    // Read after the exception header, matching writeNoException followed by
                    // writeLong in onTransact.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IBluetoothCast getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IBluetoothCast impl) {
            // Installs at most once: a second call, or a call with null, leaves the current
            // fallback in place and returns false.
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBluetoothCast asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process Stub registered under DESCRIPTOR is returned as it is, so its calls
            // skip parceling. A remote binder, or a local object of another type, gets a new
            // Proxy.
            if (iin == null || !(iin instanceof IBluetoothCast)) {
                return new Proxy(obj);
            }
            return (IBluetoothCast) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Any code outside 1 to 4 gives null, INTERFACE_TRANSACTION included.
         */
        public static String getDefaultTransactionName(int transactionCode) {
            switch (transactionCode) {
                case TRANSACTION_startDiscovery:
                    return "startDiscovery";
                case TRANSACTION_cancelDiscovery:
                    return "cancelDiscovery";
                case TRANSACTION_getBluetoothCastDevice:
                    return "getBluetoothCastDevice";
                case TRANSACTION_getLastConnectedTime:
                    return "getLastConnectedTime";
                default:
                    return null;
            }
        }

        public String getTransactionName(int transactionCode) {
            return getDefaultTransactionName(transactionCode);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor query skips both the switch and the token check, and falls through to
            // writing DESCRIPTOR below.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_startDiscovery:
                        data.enforceInterface(DESCRIPTOR);
                        startDiscovery();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_cancelDiscovery:
                        data.enforceInterface(DESCRIPTOR);
                        cancelDiscovery();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getBluetoothCastDevice:
                        data.enforceInterface(DESCRIPTOR);
                        SemBluetoothCastDevice _result = getBluetoothCastDevice(data.readString());
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            // The return-value flag tells the parcelable it is being written as a
                            // result. The leading 1 lets the proxy tell this case apart from the 0
                            // written for null.
                            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_getLastConnectedTime:
                        data.enforceInterface(DESCRIPTOR);
                        SemBluetoothCastDevice _arg0 = null;
                        if (data.readInt() != 0) {
                            _arg0 = SemBluetoothCastDevice.CREATOR.createFromParcel(data);
                        }
                        long _result2 = getLastConnectedTime(_arg0);
                        reply.writeNoException();
                        reply.writeLong(_result2);
                        return true;
                    default:
                        // Any code without a case here goes to Binder's default handling, without
                        // a token check.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }
    }

    /**
     * Does nothing and returns null and 0. It can be installed with setDefaultImpl to answer calls
     * the remote does not handle.
     */
    public static class Default implements IBluetoothCast {
        public IBinder asBinder() {
            return null;
        }

        public void startDiscovery() throws RemoteException {
        }

        public void cancelDiscovery() throws RemoteException {
        }

        public SemBluetoothCastDevice getBluetoothCastDevice(String address) throws RemoteException {
            return null;
        }

        public long getLastConnectedTime(SemBluetoothCastDevice device) throws RemoteException {
            return 0;
        }
    }

    void cancelDiscovery() throws RemoteException;

    SemBluetoothCastDevice getBluetoothCastDevice(String address) throws RemoteException;

    long getLastConnectedTime(SemBluetoothCastDevice device) throws RemoteException;

    void startDiscovery() throws RemoteException;
}
