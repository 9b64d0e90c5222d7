/*
 * Binder plumbing for a callback interface that declares no methods of its own. Stub is the
 * service-side Binder, asInterface turns an IBinder into the interface, and the private Proxy only
 * wraps a remote binder. Stub's onTransact answers just the descriptor query, so every other
 * transaction code goes to Binder's default handling.
 */
package com.android.internal.desktop;

/**
 * Binder contract through which the desktop bar is handed back to its caller. IDesktopBar passes
 * it as a binder only.
 */
public interface IDesktopBarCallback extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements com.android.internal.desktop.IDesktopBarCallback {
        /**
         * Used both to register the stub for local look-up and to answer the descriptor query;
         * asInterface finds a local object only under this exact string.
         */
        private static final java.lang.String DESCRIPTOR =
                "com.android.internal.desktop.IDesktopBarCallback";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it directly within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder maps to null; a same-process binder to itself; any other binder is
         * wrapped in a Proxy.
         */
        public static com.android.internal.desktop.IDesktopBarCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.android.internal.desktop.IDesktopBarCallback))) {
                return ((com.android.internal.desktop.IDesktopBarCallback) iin);
            }
            return new com.android.internal.desktop.IDesktopBarCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // INTERFACE_TRANSACTION is the Binder framework's descriptor query, and the reply is
            // just the descriptor string.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.android.internal.desktop.IDesktopBarCallback {
            /**
             * The remote binder; asBinder hands it back unchanged, and the proxy adds no calls of
             * its own.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Implementation with no binder behind it.
     */
    public static class Default implements com.android.internal.desktop.IDesktopBarCallback {
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
