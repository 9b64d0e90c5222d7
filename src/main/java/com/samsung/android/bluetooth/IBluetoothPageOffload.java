/*
 * Carries eight page offload calls across Binder between a caller-side Proxy and a service-side
 * Stub. Most calls take one device, so Proxy shares writeDevice for the flagged device parcel and
 * transactDevice for the send, the exception check and the int reply. onTransact mirrors this: it
 * handles the two calls without a device first, then reads one device for all the rest. Booleans
 * travel as 1 or 0 ints. A fallback installed through setDefaultImpl answers when transact reports
 * a code unhandled.
 */
package com.samsung.android.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface for paging devices through the Bluetooth controller. Stub is the service side
 * and Proxy the caller side, and both must agree on transaction codes and parcel layout.
 */
public interface IBluetoothPageOffload extends IInterface {

    public static abstract class Stub extends Binder implements IBluetoothPageOffload {
        private static final String DESCRIPTOR = "com.samsung.android.bluetooth.IBluetoothPageOffload";
        /**
         * onTransact treats codes 1 to 8 as one contiguous range and sends any device call its
         * switch does not name to isPageOffloadRunning. These values, the range check and that
         * switch must therefore change together.
         */
        static final int TRANSACTION_PageOffloadStart = 1;
        static final int TRANSACTION_PageOffloadCancel = 2;
        static final int TRANSACTION_PageOffloadPause = 3;
        static final int TRANSACTION_PageOffloadResume = 4;
        static final int TRANSACTION_SetPageOffloadConfig = 5;
        static final int TRANSACTION_getPageOffloadDevices = 6;
        static final int TRANSACTION_getPageOffloadPriority = 7;
        static final int TRANSACTION_isPageOffloadRunning = 8;

        private static class Proxy implements IBluetoothPageOffload {
            /**
             * A static fallback shared by all proxies, written only by Stub.setDefaultImpl.
             */
            public static IBluetoothPageOffload sDefaultImpl;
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
             * A leading 1 or 0 marks whether a device parcel follows, so a null device arrives on
             * the service side as null.
             */
            private static void writeDevice(Parcel data, BluetoothDevice device) {
                if (device != null) {
                    data.writeInt(1);
                    device.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            /**
             * Sends one call about a device and returns the reply's int, read after the exception
             * header, or null when the remote did not handle the code and a default
             * implementation is there to answer instead.
             */
            private Integer transactDevice(int code, BluetoothDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    writeDevice(_data, device);
                    // Null is returned only when the remote left the code unhandled and
                    // getDefaultImpl() was non-null at this check. The callers then call that
                    // fallback.
                    if (!this.mRemote.transact(code, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return null;
                    }
                    _reply.readException();
                    // Callers read this int as 1 or 0 for a boolean, or as the priority itself.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean PageOffloadStart(BluetoothDevice device, IBluetoothPageOffloadCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    writeDevice(_data, device);
                    // Written after the device, which is the order onTransact reads them in: the
                    // device flag and parcel first, then readStrongBinder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (!this.mRemote.transact(TRANSACTION_PageOffloadStart, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().PageOffloadStart(device, callback);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean PageOffloadCancel(BluetoothDevice device) throws RemoteException {
                Integer _result = transactDevice(TRANSACTION_PageOffloadCancel, device);
                // If the service returns true, onTransact writes 1, transactDevice returns 1 and
                // this gives true; a null result sends the same call to the fallback instead.
                return _result != null ? _result != 0 : Stub.getDefaultImpl().PageOffloadCancel(device);
            }

            public boolean PageOffloadPause(BluetoothDevice device) throws RemoteException {
                Integer _result = transactDevice(TRANSACTION_PageOffloadPause, device);
                return _result != null ? _result != 0 : Stub.getDefaultImpl().PageOffloadPause(device);
            }

            public boolean PageOffloadResume(BluetoothDevice device) throws RemoteException {
                Integer _result = transactDevice(TRANSACTION_PageOffloadResume, device);
                return _result != null ? _result != 0 : Stub.getDefaultImpl().PageOffloadResume(device);
            }

            public boolean SetPageOffloadConfig(int lowscanweight, int bestthreshold, int weightthreshold) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Three ints are written in argument order, and onTransact reads them back
                    // with three readInt calls in that same order.
                    _data.writeInt(lowscanweight);
                    _data.writeInt(bestthreshold);
                    _data.writeInt(weightthreshold);
                    if (!this.mRemote.transact(TRANSACTION_SetPageOffloadConfig, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().SetPageOffloadConfig(lowscanweight, bestthreshold, weightthreshold);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public List<BluetoothDevice> getPageOffloadDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_getPageOffloadDevices, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPageOffloadDevices();
                    }
                    _reply.readException();
                    // Pairs with writeTypedList on the service side.
                    return _reply.createTypedArrayList(BluetoothDevice.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getPageOffloadPriority(BluetoothDevice device) throws RemoteException {
                Integer _result = transactDevice(TRANSACTION_getPageOffloadPriority, device);
                // The int is passed through unchanged, so any value the service returns reaches
                // the caller, negatives included.
                return _result != null ? _result : Stub.getDefaultImpl().getPageOffloadPriority(device);
            }

            public boolean isPageOffloadRunning(BluetoothDevice device) throws RemoteException {
                Integer _result = transactDevice(TRANSACTION_isPageOffloadRunning, device);
                return _result != null ? _result != 0 : Stub.getDefaultImpl().isPageOffloadRunning(device);
            }
        }

        public static IBluetoothPageOffload getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IBluetoothPageOffload impl) {
            // Installs at most once: a second call, or a call with null, returns false and keeps
            // the current fallback.
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBluetoothPageOffload asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process Stub is returned directly; any other binder is wrapped in a new
            // Proxy.
            if (iin == null || !(iin instanceof IBluetoothPageOffload)) {
                return new Proxy(obj);
            }
            return (IBluetoothPageOffload) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public static String getDefaultTransactionName(int transactionCode) {
            switch (transactionCode) {
                case TRANSACTION_PageOffloadStart:
                    return "PageOffloadStart";
                case TRANSACTION_PageOffloadCancel:
                    return "PageOffloadCancel";
                case TRANSACTION_PageOffloadPause:
                    return "PageOffloadPause";
                case TRANSACTION_PageOffloadResume:
                    return "PageOffloadResume";
                case TRANSACTION_SetPageOffloadConfig:
                    return "SetPageOffloadConfig";
                case TRANSACTION_getPageOffloadDevices:
                    return "getPageOffloadDevices";
                case TRANSACTION_getPageOffloadPriority:
                    return "getPageOffloadPriority";
                case TRANSACTION_isPageOffloadRunning:
                    return "isPageOffloadRunning";
                default:
                    return null;
            }
        }

        public String getTransactionName(int transactionCode) {
            return getDefaultTransactionName(transactionCode);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 8 go to Binder's default handling without a token check. For
            // codes inside the range, the token is checked once below, before any argument is
            // read.
            if (code < TRANSACTION_PageOffloadStart || code > TRANSACTION_isPageOffloadRunning) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_SetPageOffloadConfig) {
                // Java evaluates the three readInt calls left to right, so they match the order
                // the proxy wrote the values in.
                boolean _result = SetPageOffloadConfig(data.readInt(), data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            if (code == TRANSACTION_getPageOffloadDevices) {
                List<BluetoothDevice> _result = getPageOffloadDevices();
                reply.writeNoException();
                // A null list from the service is written as null by writeTypedList, and
                // createTypedArrayList returns null for it on the proxy side.
                reply.writeTypedList(_result);
                return true;
            }
            // Every other call carries a device, with the presence flag the proxy writes.
            BluetoothDevice _arg0 = null;
            if (data.readInt() != 0) {
                _arg0 = BluetoothDevice.CREATOR.createFromParcel(data);
            }
            int _result;
            switch (code) {
                case TRANSACTION_PageOffloadStart:
                    // The callback binder follows the device in the parcel, and asInterface turns
                    // it back into the callback interface.
                    _result = PageOffloadStart(_arg0, IBluetoothPageOffloadCallback.Stub.asInterface(data.readStrongBinder())) ? 1 : 0;
                    break;
                case TRANSACTION_PageOffloadCancel:
                    _result = PageOffloadCancel(_arg0) ? 1 : 0;
                    break;
                case TRANSACTION_PageOffloadPause:
                    _result = PageOffloadPause(_arg0) ? 1 : 0;
                    break;
                case TRANSACTION_PageOffloadResume:
                    _result = PageOffloadResume(_arg0) ? 1 : 0;
                    break;
                case TRANSACTION_getPageOffloadPriority:
                    // The only result written as a plain int rather than as 1 or 0.
                    _result = getPageOffloadPriority(_arg0);
                    break;
                default:
                    // Only code 8 can reach this branch: codes 5 and 6 returned earlier, and codes
                    // 1 to 4 and 7 have their own cases.
                    _result = isPageOffloadRunning(_arg0) ? 1 : 0;
                    break;
            }
            reply.writeNoException();
            // Read on the proxy side by transactDevice, or by readInt in PageOffloadStart.
            reply.writeInt(_result);
            return true;
        }
    }

    /**
     * Returns false, -1 and null for every call. It can be installed with setDefaultImpl to answer
     * calls the remote does not handle.
     */
    public static class Default implements IBluetoothPageOffload {
        public IBinder asBinder() {
            return null;
        }

        public boolean PageOffloadStart(BluetoothDevice device, IBluetoothPageOffloadCallback callback) throws RemoteException {
            return false;
        }

        public boolean PageOffloadCancel(BluetoothDevice device) throws RemoteException {
            return false;
        }

        public boolean PageOffloadPause(BluetoothDevice device) throws RemoteException {
            return false;
        }

        public boolean PageOffloadResume(BluetoothDevice device) throws RemoteException {
            return false;
        }

        public boolean SetPageOffloadConfig(int lowscanweight, int bestthreshold, int weightthreshold) throws RemoteException {
            return false;
        }

        public List<BluetoothDevice> getPageOffloadDevices() throws RemoteException {
            return null;
        }

        public int getPageOffloadPriority(BluetoothDevice device) throws RemoteException {
            return -1;
        }

        public boolean isPageOffloadRunning(BluetoothDevice device) throws RemoteException {
            return false;
        }
    }

    boolean PageOffloadCancel(BluetoothDevice device) throws RemoteException;

    boolean PageOffloadPause(BluetoothDevice device) throws RemoteException;

    boolean PageOffloadResume(BluetoothDevice device) throws RemoteException;

    boolean PageOffloadStart(BluetoothDevice device, IBluetoothPageOffloadCallback callback) throws RemoteException;

    boolean SetPageOffloadConfig(int lowscanweight, int bestthreshold, int weightthreshold) throws RemoteException;

    List<BluetoothDevice> getPageOffloadDevices() throws RemoteException;

    int getPageOffloadPriority(BluetoothDevice device) throws RemoteException;

    boolean isPageOffloadRunning(BluetoothDevice device) throws RemoteException;
}
