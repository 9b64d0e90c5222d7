package com.samsung.android.bluetooth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface for audio cast connections. Stub is the service side and Proxy the caller side,
 * and both must agree on transaction codes and parcel layout.
 */
public interface IBluetoothAudioCast extends IInterface {

    public static abstract class Stub extends Binder implements IBluetoothAudioCast {
        private static final String DESCRIPTOR = "com.samsung.android.bluetooth.IBluetoothAudioCast";
        /**
         * These codes are part of the wire format and must stay fixed. getConnectionState is 3 and
         * getConnectedDevices is 4, even though the methods are declared in the other order at the
         * bottom.
         */
        static final int TRANSACTION_connect = 1;
        static final int TRANSACTION_disconnect = 2;
        static final int TRANSACTION_getConnectedDevices = 4;
        static final int TRANSACTION_getConnectionState = 3;

        private static class Proxy implements IBluetoothAudioCast {
            /**
             * Used only when transact returns false, meaning the remote did not handle the code.
             * It can be set just once, through setDefaultImpl.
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

            public boolean connect(SemBluetoothCastDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                boolean _value = false;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A leading 1 or 0 marks whether a device parcel follows, so a null device
                    // arrives on the service side as null.
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Falls back only when the call was not handled. Otherwise readException
                    // rethrows any exception the service wrote into the reply.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().connect(device);
                        return _result;
                    }
                    _reply.readException();
                    // Any nonzero int reads as true, matching the 1 or 0 the stub writes.
                    if (_reply.readInt() != 0) {
                        _value = true;
                    }
                    _result = _value;
                    return _result;
                } finally {
                    // Both parcels return to the pool on every path, including the early return
                    // through the default implementation.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean disconnect(SemBluetoothCastDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                boolean _value = false;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().disconnect(device);
                        return _result;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _value = true;
                    }
                    _result = _value;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getConnectionState(SemBluetoothCastDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getConnectionState(device);
                        return _result;
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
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
                    if (!this.mRemote.transact(4, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        List<SemBluetoothCastDevice> _result = Stub.getDefaultImpl().getConnectedDevices();
                        return _result;
                    }
                    _reply.readException();
                    // The list is rebuilt through CREATOR. A null list written by the service
                    // comes back as null.
                    List<SemBluetoothCastDevice> _result2 = _reply.createTypedArrayList(SemBluetoothCastDevice.CREATOR);
                    return _result2;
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
         * Only the first non-null implementation is kept, and later calls return false.
         */
        public static boolean setDefaultImpl(IBluetoothAudioCast impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A same-process binder yields the local Stub with no
         * parceling, and any other binder is wrapped in a Proxy.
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

        public static String getDefaultTransactionName(int transactionCode) {
            switch (transactionCode) {
                case 1:
                    return "connect";
                case 2:
                    return "disconnect";
                case 3:
                    return "getConnectionState";
                case 4:
                    return "getConnectedDevices";
                default:
                    return null;
            }
        }

        public String getTransactionName(int transactionCode) {
            return getDefaultTransactionName(transactionCode);
        }

        /**
         * Each case checks the interface token before reading arguments, then writes the
         * no-exception header ahead of the result, which is the layout Proxy reads back.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the interface descriptor query transaction
            if (code != 1598968902) {
                List<SemBluetoothCastDevice> _result;
                boolean _arg0;
                SemBluetoothCastDevice _arg02;
                switch (code) {
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        // Mirrors the proxy's presence flag: 0 means the device argument is null.
                        if (data.readInt() != 0) {
                            _arg02 = SemBluetoothCastDevice.CREATOR.createFromParcel(data);
                        } else {
                            _arg02 = null;
                        }
                        boolean _result2 = connect(_arg02);
                        reply.writeNoException();
                        reply.writeInt(_result2 ? 1 : 0);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            _arg02 = SemBluetoothCastDevice.CREATOR.createFromParcel(data);
                        } else {
                            _arg02 = null;
                        }
                        _arg0 = disconnect(_arg02);
                        reply.writeNoException();
                        reply.writeInt(_arg0 ? 1 : 0);
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            _arg02 = SemBluetoothCastDevice.CREATOR.createFromParcel(data);
                        } else {
                            _arg02 = null;
                        }
                        int _result3 = getConnectionState(_arg02);
                        reply.writeNoException();
                        reply.writeInt(_result3);
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        _result = getConnectedDevices();
                        reply.writeNoException();
                        reply.writeTypedList(_result);
                        return true;
                    default:
                        // Binder returns false for codes it does not know, which makes the proxy
                        // fall back to its default implementation.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }
    }

    /**
     * Returns false, 0 and null for every call. It can be installed with setDefaultImpl to answer
     * calls the remote does not handle.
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

    boolean connect(SemBluetoothCastDevice semBluetoothCastDevice) throws RemoteException;

    boolean disconnect(SemBluetoothCastDevice semBluetoothCastDevice) throws RemoteException;

    List<SemBluetoothCastDevice> getConnectedDevices() throws RemoteException;

    int getConnectionState(SemBluetoothCastDevice semBluetoothCastDevice) throws RemoteException;
}
