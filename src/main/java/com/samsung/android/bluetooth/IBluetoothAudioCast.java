/*
 * Binder interface for connecting, disconnecting and querying cast devices across processes. Proxy
 * is the client side: it writes the interface token and arguments into a Parcel, transacts with a
 * fixed code, and reads back an exception marker and the result. On the service side,
 * Stub.onTransact reads the same layout in the same order, calls the implementation and writes the
 * reply. asInterface picks between the in-process Stub and a new Proxy. Default gives fixed
 * answers, and setDefaultImpl can install one process-wide fallback that proxies use when transact
 * returns false.
 */
package com.samsung.android.bluetooth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IBluetoothAudioCast extends IInterface {

    public static abstract class Stub extends Binder implements IBluetoothAudioCast {
        private static final String DESCRIPTOR = "com.samsung.android.bluetooth.IBluetoothAudioCast";
        /**
         * Codes are matched by number between Proxy and onTransact. getConnectionState is 3 and
         * getConnectedDevices is 4, not the declaration order of the methods, and changing a
         * number breaks peers that use the other one.
         */
        static final int TRANSACTION_connect = 1;
        static final int TRANSACTION_disconnect = 2;
        static final int TRANSACTION_getConnectedDevices = 4;
        static final int TRANSACTION_getConnectionState = 3;

        private static class Proxy implements IBluetoothAudioCast {
            /**
             * Shared by every Proxy; written only by setDefaultImpl and read through
             * getDefaultImpl.
             */
            public static IBluetoothAudioCast sDefaultImpl;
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

            /**
             * Flags 0 make the transaction synchronous, waiting for the reply. When transact
             * returns false and a fallback is installed, the fallback answers instead. Otherwise
             * readException rethrows an exception sent by the service, and the finally block
             * recycles both parcels on every path.
             */
            public boolean connect(SemBluetoothCastDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A presence flag precedes the device: 1 followed by its fields, or 0 alone
                    // for null, which onTransact reads back as a null argument.
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_connect, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().connect(device);
                    }
                    _reply.readException();
                    // Any non-zero int reads as true; onTransact writes 1 or 0.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean disconnect(SemBluetoothCastDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_disconnect, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().disconnect(device);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getConnectionState(SemBluetoothCastDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_getConnectionState, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getConnectionState(device);
                    }
                    _reply.readException();
                    // The raw state int is returned without checking; Default answers 0.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public List<SemBluetoothCastDevice> getConnectedDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_getConnectedDevices, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getConnectedDevices();
                    }
                    _reply.readException();
                    // createTypedArrayList reads a count and then each element through CREATOR. A
                    // count of -1, which writeTypedList writes for a null list, yields null.
                    return _reply.createTypedArrayList(SemBluetoothCastDevice.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IBluetoothAudioCast getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept. A null argument, or a second call once
         * one is set, returns false and changes nothing.
         */
        public static boolean setDefaultImpl(IBluetoothAudioCast impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        /**
         * attachInterface records this object under DESCRIPTOR, so asInterface finds it through
         * queryLocalInterface when caller and service share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is an IBluetoothAudioCast is
         * returned as is, so calls go straight to the implementation; any other binder gets a new
         * Proxy on each call.
         */
        public static IBluetoothAudioCast asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IBluetoothAudioCast)) {
                return new Proxy(obj);
            }
            return (IBluetoothAudioCast) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Maps a transaction code to its method name, or null for a code outside the four.
         */
        public static String getDefaultTransactionName(int transactionCode) {
            switch (transactionCode) {
                case TRANSACTION_connect:
                    return "connect";
                case TRANSACTION_disconnect:
                    return "disconnect";
                case TRANSACTION_getConnectionState:
                    return "getConnectionState";
                case TRANSACTION_getConnectedDevices:
                    return "getConnectedDevices";
                default:
                    return null;
            }
        }

        public String getTransactionName(int transactionCode) {
            return getDefaultTransactionName(transactionCode);
        }

        /**
         * INTERFACE_TRANSACTION is answered with the descriptor alone. For the four method codes,
         * enforceInterface checks the token written by the proxy and throws SecurityException on a
         * mismatch before any argument is read.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                SemBluetoothCastDevice _arg0;
                switch (code) {
                    case TRANSACTION_connect:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            _arg0 = SemBluetoothCastDevice.CREATOR.createFromParcel(data);
                        } else {
                            _arg0 = null;
                        }
                        boolean _connected = connect(_arg0);
                        reply.writeNoException();
                        reply.writeInt(_connected ? 1 : 0);
                        return true;
                    case TRANSACTION_disconnect:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            _arg0 = SemBluetoothCastDevice.CREATOR.createFromParcel(data);
                        } else {
                            _arg0 = null;
                        }
                        boolean _disconnected = disconnect(_arg0);
                        reply.writeNoException();
                        reply.writeInt(_disconnected ? 1 : 0);
                        return true;
                    case TRANSACTION_getConnectionState:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            _arg0 = SemBluetoothCastDevice.CREATOR.createFromParcel(data);
                        } else {
                            _arg0 = null;
                        }
                        int _state = getConnectionState(_arg0);
                        reply.writeNoException();
                        reply.writeInt(_state);
                        return true;
                    case TRANSACTION_getConnectedDevices:
                        data.enforceInterface(DESCRIPTOR);
                        List<SemBluetoothCastDevice> _devices = getConnectedDevices();
                        reply.writeNoException();
                        // writeTypedList writes -1 for a null list, as Default returns, and
                        // otherwise the count followed by each device.
                        reply.writeTypedList(_devices);
                        return true;
                    default:
                        // Codes outside the table go to Binder.onTransact.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }
    }

    /**
     * Implementation with fixed answers and no binder: false for connect and disconnect, 0 for the
     * state and null for the device list.
     */
    public static class Default implements IBluetoothAudioCast {
        public IBinder asBinder() {
            return null;
        }

        public boolean connect(SemBluetoothCastDevice device) throws RemoteException {
            return false;
        }

        public boolean disconnect(SemBluetoothCastDevice device) throws RemoteException {
            return false;
        }

        public int getConnectionState(SemBluetoothCastDevice device) throws RemoteException {
            return 0;
        }

        public List<SemBluetoothCastDevice> getConnectedDevices() throws RemoteException {
            return null;
        }
    }

    /**
     * Through a Proxy, each method throws RemoteException when the transaction itself fails.
     */
    boolean connect(SemBluetoothCastDevice device) throws RemoteException;

    boolean disconnect(SemBluetoothCastDevice device) throws RemoteException;

    List<SemBluetoothCastDevice> getConnectedDevices() throws RemoteException;

    int getConnectionState(SemBluetoothCastDevice device) throws RemoteException;
}
