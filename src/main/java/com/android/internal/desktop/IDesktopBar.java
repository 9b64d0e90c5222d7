/*
 * Defines a binder interface of twenty-two one-way notifications, plus the Stub and Proxy classes
 * that carry these calls between processes. A caller turns an IBinder into an IDesktopBar with
 * Stub.asInterface, which returns the local object when the binder lives in the same process and
 * otherwise wraps the binder in a Proxy. Each Proxy method writes the interface token and its
 * arguments into a Parcel and sends them with a transaction code and FLAG_ONEWAY. On the receiving
 * side, Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * matching abstract method. The transaction constants are the contract shared by both sides. A
 * default implementation, installed once per process, receives calls that a Proxy could not
 * deliver.
 */
package com.android.internal.desktop;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Every method is void and declares RemoteException. Across processes each call goes out one-way,
 * so the caller gets no result and does not wait for the implementation to run.
 */
public interface IDesktopBar extends IInterface {
    /**
     * The Proxy sends the callback as a strong binder, and a null callback goes out as a null
     * binder.
     */
    void setDesktopBarCallback(IDesktopBarCallback callback) throws RemoteException;
    void notifyDismissKeyguard() throws RemoteException;
    void notifyLockout() throws RemoteException;
    void doKeyguard() throws RemoteException;
    void onScreenTurnedOn() throws RemoteException;
    void onScreenTurnedOff() throws RemoteException;
    /**
     * msg may be null. On the wire it is preceded by an int presence flag, so a null arrives as
     * null rather than as empty text.
     */
    void notifyIBAuthenticationError(int msgId, CharSequence msg) throws RemoteException;
    void notifyIrisAuthenticationError(int msgId, CharSequence msg) throws RemoteException;
    void notifyFaceAuthenticationError(int msgId, CharSequence msg) throws RemoteException;
    void notifyFaceAuthenticationFailed() throws RemoteException;
    /**
     * The String methods differ from the CharSequence ones: msg is written with writeString and
     * has no separate presence flag.
     */
    void notifyFingerprintHelp(int msgId, String msg) throws RemoteException;
    void notifyFingerprintError(int msgId, String msg) throws RemoteException;
    void notifyFingerprintAuthFailed() throws RemoteException;
    void notifyFingerprintAuthenticated(int uid, int userId) throws RemoteException;
    /**
     * On the wire, lockout is sent as the int 1 for true and 0 for false, followed by callingUid.
     */
    void notifyBiometricLockoutChanged(boolean lockout, int callingUid) throws RemoteException;
    void notifyIBRunningStateChange(int lockoutMode) throws RemoteException;
    void notifyIrisRunningStateChange(int lockoutMode) throws RemoteException;
    void notifyFaceAuthenticationRunningStateChange(int lockoutMode) throws RemoteException;
    void startKeyguardExitAnimationIfNeeded() throws RemoteException;
    /**
     * The four values travel in declaration order, and the boolean is encoded as 1 or 0.
     */
    void notifySimStateInitInfo(
            int slotId, int phoneId, int subId, boolean isInitModeOrSIMReady)
            throws RemoteException;
    /**
     * The three ints are sent in declaration order and are passed on unchecked, so the
     * implementation sees whatever values the sender supplied.
     */
    void notifySimStateInfo(int slotId, int state, int cause) throws RemoteException;
    /**
     * Like every boolean argument in this interface, lockState crosses the process boundary as an
     * int.
     */
    void notifyRemoteLockState(boolean lockState) throws RemoteException;

    /**
     * This is the receiving side. A concrete subclass supplies the interface methods, and incoming
     * transactions reach onTransact, which decodes each one and calls those methods on this
     * object.
     */
    public static abstract class Stub extends android.os.Binder implements com.android.internal.desktop.IDesktopBar {
        /**
         * The Proxy writes this token first into every request, and enforceInterface compares
         * against it on receipt. The constructor also registers this object under the same string,
         * which is how queryLocalInterface finds it.
         */
        private static final java.lang.String DESCRIPTOR =
                "com.android.internal.desktop.IDesktopBar";


        /**
         * Codes run from 1 to 22, one per method. The Proxy sends these constants and onTransact
         * switches on them, so renumbering one side but not the other would route a call to the
         * wrong method or fall through to super.onTransact.
         */
        static final int TRANSACTION_setDesktopBarCallback = 1;

        static final int TRANSACTION_notifyDismissKeyguard = 2;
        static final int TRANSACTION_notifyLockout = 3;
        static final int TRANSACTION_doKeyguard = 4;
        static final int TRANSACTION_onScreenTurnedOn = 5;
        static final int TRANSACTION_onScreenTurnedOff = 6;
        static final int TRANSACTION_notifyIBAuthenticationError = 7;
        static final int TRANSACTION_notifyIrisAuthenticationError = 8;
        static final int TRANSACTION_notifyFaceAuthenticationError = 9;
        static final int TRANSACTION_notifyFaceAuthenticationFailed = 10;
        static final int TRANSACTION_notifyFingerprintHelp = 11;
        static final int TRANSACTION_notifyFingerprintError = 12;
        static final int TRANSACTION_notifyFingerprintAuthFailed = 13;
        static final int TRANSACTION_notifyFingerprintAuthenticated = 14;
        static final int TRANSACTION_notifyBiometricLockoutChanged = 15;
        /**
         * Codes 16 to 18 each carry a single int, and code 19 carries no arguments.
         */
        static final int TRANSACTION_notifyIBRunningStateChange=16;
        static final int TRANSACTION_notifyIrisRunningStateChange=17;
        static final int TRANSACTION_notifyFaceAuthenticationRunningStateChange=18;
        static final int TRANSACTION_startKeyguardExitAnimationIfNeeded=19;

        /**
         * Codes 20 to 22 carry the SIM and remote lock notifications. Their argument layouts are
         * spelled out in the matching onTransact cases.
         */
        static final int TRANSACTION_notifySimStateInitInfo=20;
        static final int TRANSACTION_notifySimStateInfo=21;
        /**
         * 22 is the highest code in use. Any new method needs the next free number, a case in
         * onTransact, a case in getDefaultTransactionName and a Proxy method that sends it.
         */
        static final int TRANSACTION_notifyRemoteLockState=22;


        /**
         * attachInterface stores this object together with DESCRIPTOR in the Binder. A later
         * queryLocalInterface with that descriptor then returns this object, which is what lets
         * asInterface skip the Proxy within one process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * com.android.internal.desktop.IDesktopBar interface,
         * generating a proxy if needed.
         */
        public static com.android.internal.desktop.IDesktopBar asInterface(android.os.IBinder obj) {
            // A null binder yields a null interface instead of a Proxy wrapping nothing.
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder object lives in this process. Returning it
            // directly turns every call into an ordinary synchronous Java call, with no Parcel and
            // no one-way behaviour.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.android.internal.desktop.IDesktopBar))) {
                return ((com.android.internal.desktop.IDesktopBar) iin);
            }
            // Otherwise the binder belongs to another process, and calls must be marshalled. Each
            // call to asInterface builds a new Proxy; proxies are not cached here.
            return new com.android.internal.desktop.IDesktopBar.Stub.Proxy(obj);
        }


        @Override
        public android.os.IBinder asBinder() {
            // The Stub is itself the Binder, so it returns this. A Proxy returns the remote binder
            // it wraps instead.
            return this;
        }

        /**
         * Maps a transaction code to the name of its method. Any code outside 1 to 22, including
         * INTERFACE_TRANSACTION, falls to the default branch and yields null.
         */
        public static java.lang.String getDefaultTransactionName(int transactionCode) {
            switch (transactionCode) {
                case TRANSACTION_setDesktopBarCallback: {
                    return "setDesktopBarCallback";
                }
                case TRANSACTION_notifyDismissKeyguard: {
                    return "notifyDismissKeyguard";
                }
                case TRANSACTION_notifyLockout: {
                    return "notifyLockout";
                }
                case TRANSACTION_doKeyguard: {
                    return "doKeyguard";
                }
                case TRANSACTION_onScreenTurnedOn: {
                    return "onScreenTurnedOn";
                }
                case TRANSACTION_onScreenTurnedOff: {
                    return "onScreenTurnedOff";
                }
                case TRANSACTION_notifyIBAuthenticationError: {
                    return "notifyIBAuthenticationError";
                }
                case TRANSACTION_notifyIrisAuthenticationError: {
                    return "notifyIrisAuthenticationError";
                }
                case TRANSACTION_notifyFaceAuthenticationError: {
                    return "notifyFaceAuthenticationError";
                }
                case TRANSACTION_notifyFaceAuthenticationFailed: {
                    return "notifyFaceAuthenticationFailed";
                }
                case TRANSACTION_notifyFingerprintHelp: {
                    return "notifyFingerprintHelp";
                }
                case TRANSACTION_notifyFingerprintError: {
                    return "notifyFingerprintError";
                }
                case TRANSACTION_notifyFingerprintAuthFailed: {
                    return "notifyFingerprintAuthFailed";
                }
                case TRANSACTION_notifyFingerprintAuthenticated: {
                    return "notifyFingerprintAuthenticated";
                }
                case TRANSACTION_notifyBiometricLockoutChanged: {
                    return "notifyBiometricLockoutChanged";
                }
                case TRANSACTION_notifyIBRunningStateChange: {
                    return "notifyIBRunningStateChange";
                }
                case TRANSACTION_notifyIrisRunningStateChange: {
                    return "notifyIrisRunningStateChange";
                }
                case TRANSACTION_notifyFaceAuthenticationRunningStateChange: {
                    return "notifyFaceAuthenticationRunningStateChange";
                }
                case TRANSACTION_startKeyguardExitAnimationIfNeeded: {
                    return "startKeyguardExitAnimationIfNeeded";
                }
                case TRANSACTION_notifySimStateInitInfo: {
                    return "notifySimStateInitInfo";
                }
                case TRANSACTION_notifySimStateInfo: {
                    return "notifySimStateInfo";
                }
                case TRANSACTION_notifyRemoteLockState: {
                    return "notifyRemoteLockState";
                }
                // Callers of this lookup must handle a null name for codes the interface does not
                // define.
                default: {
                    return null;
                }
            }
        }

        @Override
        public java.lang.String getTransactionName(int transactionCode) {
            // Delegates to the static lookup, so both forms answer from one switch and cannot
            // drift apart.
            return getDefaultTransactionName(transactionCode);
        }


        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // This is the only case that writes to reply and the only one that skips
                // enforceInterface. It answers a descriptor query by returning DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_setDesktopBarCallback: {
                    // enforceInterface reads the token the Proxy wrote with writeInterfaceToken
                    // and throws if it differs from DESCRIPTOR. It must therefore run before any
                    // argument is read, or the reads would start at the wrong position.
                    data.enforceInterface(descriptor);
                    com.android.internal.desktop.IDesktopBarCallback _arg0;
                    // The strong binder read here is converted back into an IDesktopBarCallback
                    // through that interface's own Stub before being handed to the implementation.
                    _arg0 = com.android.internal.desktop.IDesktopBarCallback.Stub.asInterface(data.readStrongBinder());
                    this.setDesktopBarCallback(_arg0);
                    // Returning true tells Binder the code was handled. Nothing goes into reply,
                    // because the Proxy sent this call one-way with a null reply parcel.
                    return true;
                }

                // Cases without arguments only check the token and then call through. The parcel
                // holds nothing after the token.
                case TRANSACTION_notifyDismissKeyguard: {
                    data.enforceInterface(descriptor);
                    this.notifyDismissKeyguard();
                    return true;
                }

                case TRANSACTION_notifyLockout: {
                    data.enforceInterface(descriptor);
                    this.notifyLockout();
                    return true;
                }

                case TRANSACTION_doKeyguard: {
                    data.enforceInterface(descriptor);
                    this.doKeyguard();
                    return true;
                }
                case TRANSACTION_onScreenTurnedOn: {
                    data.enforceInterface(descriptor);
                    this.onScreenTurnedOn();
                    return true;
                }

                case TRANSACTION_onScreenTurnedOff: {
                    data.enforceInterface(descriptor);
                    this.onScreenTurnedOff();
                    return true;
                }

                case TRANSACTION_notifyIBAuthenticationError: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    // The reads mirror the Proxy's writes: msgId first, then a presence flag, then
                    // the CharSequence only when the flag is set.
                    _arg0 = data.readInt();
                    java.lang.CharSequence _arg1;
                    // Example: for a null msg the Proxy writes 0, so this branch is skipped and
                    // null is passed on. Any nonzero flag, not only 1, leads to reading the text.
                    if ((0 != data.readInt())) {
                        _arg1 = android.text.TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.notifyIBAuthenticationError(_arg0, _arg1);
                    return true;
                }
                // The layout is the same as in the previous error case: an int, a presence flag
                // and optional text.
                case TRANSACTION_notifyIrisAuthenticationError: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.CharSequence _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = android.text.TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.notifyIrisAuthenticationError(_arg0, _arg1);
                    return true;
                }
                // The same three-step read applies here. A change in how the Proxy writes msg has
                // to be matched in all three error cases.
                case TRANSACTION_notifyFaceAuthenticationError: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.CharSequence _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = android.text.TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.notifyFaceAuthenticationError(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_notifyFaceAuthenticationFailed: {
                    data.enforceInterface(descriptor);
                    this.notifyFaceAuthenticationFailed();
                    return true;
                }
                case TRANSACTION_notifyFingerprintHelp: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    // readString needs no presence flag, because Parcel encodes a null String
                    // itself. A null written by the Proxy comes back as null.
                    _arg1 = data.readString();
                    this.notifyFingerprintHelp(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_notifyFingerprintError: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.notifyFingerprintError(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_notifyFingerprintAuthFailed: {
                    data.enforceInterface(descriptor);
                    this.notifyFingerprintAuthFailed();
                    return true;
                }
                case TRANSACTION_notifyFingerprintAuthenticated: {
                    data.enforceInterface(descriptor);
                    // Two ints arrive in write order, uid first and then userId. Swapping the
                    // order on only one side would silently swap the two values.
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.notifyFingerprintAuthenticated(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_notifyBiometricLockoutChanged: {
                    data.enforceInterface(descriptor);
                    // The first int is the lockout flag, which the Proxy writes as 1 or 0 and
                    // which is passed on as the first argument whatever the local variable is
                    // called.
                    boolean success;
                    // Any nonzero value reads as true. The uid that follows is read only after the
                    // flag, matching the Proxy's write order.
                    success = 0 != data.readInt();
                    int callingUid = data.readInt();
                    this.notifyBiometricLockoutChanged(success, callingUid);
                    return true;
                }
                case TRANSACTION_notifyIBRunningStateChange:
                {
                    data.enforceInterface(descriptor);
                    // The single int is passed through as read. No range or meaning is checked at
                    // this layer.
                    int lockoutMode=data.readInt();
                    this.notifyIBRunningStateChange(lockoutMode);
                    return true;
                }
                case TRANSACTION_notifyIrisRunningStateChange:
                {
                    data.enforceInterface(descriptor);
                    int lockoutMode=data.readInt();
                    this.notifyIrisRunningStateChange(lockoutMode);
                    return true;
                }
                case TRANSACTION_notifyFaceAuthenticationRunningStateChange:
                {
                    data.enforceInterface(descriptor);
                    int lockoutMode=data.readInt();
                    this.notifyFaceAuthenticationRunningStateChange(lockoutMode);
                    return true;
                }
                case TRANSACTION_startKeyguardExitAnimationIfNeeded:
                {
                    data.enforceInterface(descriptor);
                    this.startKeyguardExitAnimationIfNeeded();
                    return true;
                }
                case TRANSACTION_notifySimStateInitInfo:
                {
                    data.enforceInterface(descriptor);
                    // Three ints are read and then a flag, in the Proxy's order: slotId, phoneId,
                    // subId and the boolean encoded as 1 or 0.
                    final int slotId = data.readInt();
                    final int phoneId = data.readInt();
                    final int subId = data.readInt();
                    final boolean isInitModeOrSIMReady = data.readInt() != 0;
                    this.notifySimStateInitInfo(slotId, phoneId, subId, isInitModeOrSIMReady);
                    return true;
                }
                case TRANSACTION_notifySimStateInfo:
                {
                    data.enforceInterface(descriptor);
                    // slotId, state and cause are read in that order and passed on without range
                    // checks.
                    final int slotId = data.readInt();
                    final int state = data.readInt();
                    final int cause = data.readInt();
                    this.notifySimStateInfo(slotId, state, cause);
                    return true;
                }
                case TRANSACTION_notifyRemoteLockState:
                {
                    data.enforceInterface(descriptor);
                    // Nonzero decodes to true, so a sender writing any value other than 0 reports
                    // the locked state.
                    final boolean lockState = data.readInt() != 0;
                    this.notifyRemoteLockState(lockState);
                    return true;
                }
            }
            // Codes not handled above, whether Binder's own control codes or unknown numbers, go
            // to Binder.onTransact, which decides whether to handle them or return false.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * This is the client side used when the binder is in another process. Each method packs
         * its arguments into a pooled Parcel and sends them to mRemote.
         */
        private static class Proxy implements com.android.internal.desktop.IDesktopBar {

            /**
             * This fallback is shared by every Proxy in the process. It is written through
             * Stub.setDefaultImpl, read through Stub.getDefaultImpl, and stays null until set.
             */
            public static com.android.internal.desktop.IDesktopBar sDefaultImpl;

            /**
             * Every transaction goes to this remote binder, and asBinder hands it back to callers.
             */
            private android.os.IBinder mRemote;

            /**
             * Only asInterface creates proxies, and it does so only for a non-null binder that has
             * no local interface.
             */
            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * This method is not part of IDesktopBar. It returns the same token that each call
             * writes first.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setDesktopBarCallback(com.android.internal.desktop.IDesktopBarCallback callback) throws android.os.RemoteException {
                // Parcel.obtain takes a parcel from a shared pool. The finally block returns it on
                // every path, including the early return and a thrown RemoteException, and the
                // parcel must not be used after that.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is written as a null binder, which avoids calling asBinder
                    // on null.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // FLAG_ONEWAY with a null reply parcel means nothing comes back. No result,
                    // and no exception thrown by the remote implementation, reaches this caller.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setDesktopBarCallback, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    // transact returning false means the call was not handled. Only then, and only
                    // if a default has been set, is the same call made on that default in this
                    // process. With no default the call is dropped without any signal.
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().setDesktopBarCallback(callback);
                            return;
                        }
                    }
                } finally {
                    // Recycling here, not after transact, is what covers the fallback path, which
                    // returns from inside the try block.
                    _data.recycle();
                }
            }

            @Override
            public void notifyDismissKeyguard() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // For an argument-free call the parcel holds only the interface token, and the
                    // matching onTransact case reads nothing more.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyDismissKeyguard, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyDismissKeyguard();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyLockout() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyLockout, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyLockout();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void doKeyguard() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_doKeyguard, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().doKeyguard();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onScreenTurnedOn() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_onScreenTurnedOn, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().onScreenTurnedOn();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onScreenTurnedOff() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_onScreenTurnedOff, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().onScreenTurnedOff();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyIBAuthenticationError(int msgId, CharSequence msg) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // The write order is the read order in onTransact: msgId, then a 1 or 0
                    // presence flag, then the text only when it is present.
                    _data.writeInt(msgId);

                    if ((msg != null)) {
                        _data.writeInt(1);
                        // The text is written with TextUtils.writeToParcel so that the receiver
                        // can rebuild it with TextUtils.CHAR_SEQUENCE_CREATOR, the matching
                        // reader.
                        android.text.TextUtils.writeToParcel(msg, _data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyIBAuthenticationError, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            // The fallback receives the original arguments, not the parcel. It
                            // therefore works whatever the wire layout is.
                            Stub.getDefaultImpl().notifyIBAuthenticationError(msgId, msg);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyIrisAuthenticationError(int msgId, CharSequence msg) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(msgId);
                    if ((msg != null)) {
                        _data.writeInt(1);
                        android.text.TextUtils.writeToParcel(msg, _data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyIrisAuthenticationError, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyIrisAuthenticationError(msgId, msg);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyFaceAuthenticationError(int msgId, CharSequence msg) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(msgId);
                    if ((msg != null)) {
                        _data.writeInt(1);
                        android.text.TextUtils.writeToParcel(msg, _data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyFaceAuthenticationError, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyFaceAuthenticationError(msgId, msg);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyFaceAuthenticationFailed() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyFaceAuthenticationFailed, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyFaceAuthenticationFailed();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyFingerprintHelp(int msgId, String msg) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(msgId);
                    // writeString accepts null, so msg needs no presence flag here, unlike the
                    // CharSequence methods above.
                    _data.writeString(msg);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyFingerprintHelp, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyFingerprintHelp(msgId, msg);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyFingerprintError(int msgId, String msg) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(msgId);
                    _data.writeString(msg);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyFingerprintError, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyFingerprintError(msgId, msg);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyFingerprintAuthFailed() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyFingerprintAuthFailed, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyFingerprintAuthFailed();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyFingerprintAuthenticated(int uid, int userId) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // uid is written before userId, the order the receiving case reads them in.
                    _data.writeInt(uid);
                    _data.writeInt(userId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyFingerprintAuthenticated, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyFingerprintAuthenticated(uid, userId);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyBiometricLockoutChanged(boolean lockout, int callingUid) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans go out as ints: true becomes 1 and false becomes 0. onTransact
                    // turns them back with a nonzero test.
                    _data.writeInt(lockout ? 1 : 0);
                    _data.writeInt(callingUid);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyBiometricLockoutChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyBiometricLockoutChanged(lockout, callingUid);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyIBRunningStateChange(int lockoutMode) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(lockoutMode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyIBRunningStateChange, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyIBRunningStateChange(lockoutMode);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyIrisRunningStateChange(int lockoutMode) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(lockoutMode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyIrisRunningStateChange, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyIrisRunningStateChange(lockoutMode);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyFaceAuthenticationRunningStateChange(int lockoutMode) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(lockoutMode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyFaceAuthenticationRunningStateChange, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyFaceAuthenticationRunningStateChange(lockoutMode);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void startKeyguardExitAnimationIfNeeded()
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status =
                            mRemote.transact(
                                    Stub.TRANSACTION_startKeyguardExitAnimationIfNeeded,
                                    _data,
                                    null,
                                    android.os.IBinder.FLAG_ONEWAY);
                    if (!_status) {
                        // The unqualified getDefaultImpl resolves to Stub.getDefaultImpl because
                        // Proxy is nested in Stub, so this method behaves like the others.
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().startKeyguardExitAnimationIfNeeded();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }
            @Override
            public void notifySimStateInitInfo(
                    int slotId, int phoneId, int subId, boolean isInitModeOrSIMReady)
                    throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Example: slotId 1, phoneId 1, subId 3 and true are written as the ints 1, 1,
                    // 3, 1, and onTransact reads them back in that order.
                    _data.writeInt(slotId);
                    _data.writeInt(phoneId);
                    _data.writeInt(subId);
                    _data.writeInt(isInitModeOrSIMReady ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifySimStateInitInfo, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifySimStateInitInfo(slotId, phoneId, subId, isInitModeOrSIMReady);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifySimStateInfo(int slotId, int state, int cause)
                    throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(slotId);
                    _data.writeInt(state);
                    _data.writeInt(cause);
                    // Like every other Proxy method, this one sends one-way and falls back only
                    // when transact reports the call as unhandled.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifySimStateInfo, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifySimStateInfo(slotId, state, cause);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyRemoteLockState(boolean lockState)
                    throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // lockState becomes 1 or 0. This is the only value after the token, and the
                    // receiving case reads exactly one int.
                    _data.writeInt(lockState ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyRemoteLockState, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if ((!_status)) {
                        if ((Stub.getDefaultImpl() != null)) {
                            Stub.getDefaultImpl().notifyRemoteLockState(lockState);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

        }


        /**
         * The fallback can be installed only once. The method stores impl and returns true when
         * none is set and impl is non-null. A later call, or a null impl, leaves the stored value
         * and returns false. Example: setDefaultImpl(a) returns true, then setDefaultImpl(b)
         * returns false and a stays in place.
         */
        public static boolean setDefaultImpl(com.android.internal.desktop.IDesktopBar impl) {
            // The check and the store are separate steps with no lock.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Get the default implementation of IDesktopBar
         */
        public static com.android.internal.desktop.IDesktopBar getDefaultImpl() {
            // Returns null until setDefaultImpl has succeeded, and every Proxy method checks for
            // null before using the result.
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * A no-op implementation: every method body is empty and asBinder returns null. It can be
     * given to setDefaultImpl so that undelivered calls are ignored.
     */
    public static class Default implements com.android.internal.desktop.IDesktopBar {

        @Override
        public android.os.IBinder asBinder() {
            // No Binder backs this object, so null is returned, and code that needs its binder
            // gets nothing to transact on.
            return null;
        }


        /**
         * Empty bodies here, and in each method below, mean calls routed to this class through the
         * fallback have no effect and raise no error.
         */
        @Override
        public void setDesktopBarCallback(IDesktopBarCallback callback) throws RemoteException {
        }

        @Override
        public void notifyDismissKeyguard() throws RemoteException {
        }

        @Override
        public void notifyLockout() throws RemoteException {
        }

        @Override
        public void doKeyguard() throws RemoteException {
        }

        @Override
        public void onScreenTurnedOn() throws RemoteException {
        }

        @Override
        public void onScreenTurnedOff() throws RemoteException {
        }

        @Override
        public void notifyIBAuthenticationError(int msgId, CharSequence msg) throws RemoteException {
        }

        @Override
        public void notifyIrisAuthenticationError(int msgId, CharSequence msg) throws RemoteException {
        }

        @Override
        public void notifyFaceAuthenticationError(int msgId, CharSequence msg) throws RemoteException {
        }

        @Override
        public void notifyFaceAuthenticationFailed() throws RemoteException {
        }

        @Override
        public void notifyFingerprintHelp(int msgId, String msg) throws RemoteException {
        }

        @Override
        public void notifyFingerprintError(int msgId, String msg) throws RemoteException {
        }

        @Override
        public void notifyFingerprintAuthFailed() throws RemoteException {
        }

        @Override
        public void notifyFingerprintAuthenticated(int uid, int userId) throws RemoteException {
        }

        @Override
        public void notifyBiometricLockoutChanged(boolean lockout, int callingUid) throws RemoteException {

        }

        @Override
        public void notifyIBRunningStateChange(int lockoutMode) throws RemoteException {

        }

        @Override
        public void notifyIrisRunningStateChange(int lockoutMode) throws RemoteException {

        }

        @Override
        public void notifyFaceAuthenticationRunningStateChange(int lockoutMode) throws RemoteException {

        }

        @Override
        public void startKeyguardExitAnimationIfNeeded() throws android.os.RemoteException {

        }

        @Override
        public void notifySimStateInitInfo(
                int slotId, int phoneId, int subId, boolean isInitModeOrSIMReady)
                throws RemoteException {
        }

        @Override
        public void notifySimStateInfo(int slotId, int state, int cause)
                throws RemoteException {
        }

        @Override
        public void notifyRemoteLockState(boolean state)
                throws RemoteException {
        }
    }
}
