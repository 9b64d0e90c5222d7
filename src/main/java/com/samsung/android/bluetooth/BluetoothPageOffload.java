/*
 * Client-side handle for a page-offload system service reached over Binder, keeping its binding in
 * step with the Bluetooth adapter and forwarding requests to it. getBluetoothPageOffload builds an
 * instance, whose constructor registers an adapter state callback and then binds. When the
 * connection arrives, mService is set and the listener is handed the instance, after which the
 * request methods reach the service. Until then, or on a RemoteException, each request method
 * answers false, an empty list or -1. Binding, unbinding and closing all run under the mConnection
 * lock.
 */
package com.samsung.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class BluetoothPageOffload {
    public static final String ACTION_PAGEOFFLOAD_STATE_CHANGED = "com.samsung.bluetooth.pageoffload.state_changed";
    public static final int ERROR_COMMAND_DISALLOWED = 12;
    public static final int ERROR_CONNECTION_EXISTS = 11;
    public static final String EXTRA_ERROR_TYPE = "page_err_type";
    public static final String EXTRA_STATE = "page_state";
    /**
     * The disallowed-command (12) and existing-connection (11) statuses use the same numbers as
     * the matching ERROR_ constants, so either name matches the same code.
     */
    public static final int PAGEOFFLOAD_STATUS_COMMAND_DISALLOWED = 12;
    public static final int PAGEOFFLOAD_STATUS_CONNECTION_EXISTS = 11;
    public static final int PAGEOFFLOAD_STATUS_FOUND = 0;
    public static final int PAGEOFFLOAD_STATUS_TIMEOUT = 8;
    public static final int STATE_ADDED = 0;
    public static final int STATE_CANCELED = 1;
    public static final int STATE_FAILED = 4;
    public static final int STATE_FOUND = 2;
    public static final int STATE_TIMEOUT = 3;
    private static final String TAG = "BluetoothPageOffload";
    /**
     * Last instance built by getBluetoothPageOffload; each call replaces it, and
     * closeBluetoothPageOffload clears it only after unbindService returns normally.
     */
    private static BluetoothPageOffload mBluetoothPageOffload;
    private BluetoothAdapter mAdapter;
    /**
     * When the adapter goes down, the binding is dropped, and when it comes up, it binds again.
     */
    private BluetoothStateChangedCallback mBluetoothStateChangeCallback = new BluetoothStateChangedCallback() {
        public void onBluetoothStateChange(boolean up) {
            Log.d(BluetoothPageOffload.TAG, "onBluetoothStateChange : " + up);
            if (up) {
                BluetoothPageOffload.this.doBind();
            } else {
                BluetoothPageOffload.this.doUnbind();
            }
        }
    };
    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // allowBlocking lets synchronous calls through this binder skip the platform's
            // blocking-call check. mService is set before the listener runs, so the request
            // methods already work inside its onServiceConnected.
            BluetoothPageOffload.this.mService = IBluetoothPageOffload.Stub.asInterface(Binder.allowBlocking(service));
            if (BluetoothPageOffload.this.mPageOffloadListener != null) {
                BluetoothPageOffload.this.mPageOffloadListener.onServiceConnected(BluetoothPageOffload.this);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // Unbinding first clears mService and mBound, so the request methods fail fast from
            // here on and a later doBind, such as on adapter up, sees no service and binds again.
            BluetoothPageOffload.this.doUnbind();
            if (BluetoothPageOffload.this.mPageOffloadListener != null) {
                BluetoothPageOffload.this.mPageOffloadListener.onServiceDisconnected();
            }
        }
    };
    private Context mContext;
    private PageOffloadListener mPageOffloadListener = null;
    /**
     * Volatile because the connection callbacks write it while request methods read it on other
     * threads without the lock.
     */
    private volatile IBluetoothPageOffload mService;
    /**
     * Whether a bind is held, connected or not yet, so that closing also releases a pending one.
     */
    private boolean mBound;

    /**
     * Binder stub handed to the service by PageOffloadStart; it relays each onPageOffloadCallback,
     * device and result unchanged, to the caller's callback.
     */
    public static class PageOffloadCallbackWrapper extends IBluetoothPageOffloadCallback.Stub {
        private BluetoothPageOffloadCallback mCallBack;

        public PageOffloadCallbackWrapper(BluetoothPageOffloadCallback callBack) {
            this.mCallBack = callBack;
        }

        public void onPageOffloadCallback(BluetoothDevice device, int result) {
            this.mCallBack.onPageOffloadCallback(device, result);
        }
    }

    public interface PageOffloadListener {
        void onServiceConnected(BluetoothPageOffload bluetoothPageOffload);

        void onServiceDisconnected();
    }

    /**
     * The adapter callback is registered before binding, so a later adapter off and on leads to
     * unbind and rebind. Binding here only starts the connection; the listener hears of it later.
     */
    BluetoothPageOffload(Context context, PageOffloadListener listener) {
        this.mContext = context;
        this.mPageOffloadListener = listener;
        BluetoothAdapter.getDefaultAdapter().registerStateChangedCallback(this.mBluetoothStateChangeCallback);
        doBind();
    }

    /**
     * Returns true when a service is already attached or the bind request was accepted. Returns
     * false when no system service resolves, the bind is refused or a SecurityException is thrown.
     * mBound turns true on acceptance, before onServiceConnected runs.
     */
    private boolean doBind() {
        synchronized (this.mConnection) {
            if (this.mService == null) {
                Log.d(TAG, "Binding to PageOffloadService");
                try {
                    Intent intent = new Intent(IBluetoothPageOffload.class.getName());
                    // resolveSystemService looks up the system component handling the action named
                    // after IBluetoothPageOffload and yields null when none matches.
                    ComponentName comp = intent.resolveSystemService(this.mContext.getPackageManager(), 0);
                    intent.setComponent(comp);
                    Log.d(TAG, "comp : null " + (comp == null));
                    // Flags 0 leave out BIND_AUTO_CREATE, so this binding does not create the
                    // service by itself.
                    if (comp != null && this.mContext.bindServiceAsUser(intent, this.mConnection, 0, UserHandle.CURRENT_OR_SELF)) {
                        this.mBound = true;
                        return true;
                    }
                    Log.e(TAG, "Could not bind to Bluetooth PageOffload Service with " + intent);
                    return false;
                } catch (SecurityException e) {
                    Log.e(TAG, "Failed to bind service. " + e);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Acts only when a service is attached. An IllegalArgumentException from unbindService, thrown
     * for a connection that is not registered, is logged, and the finally block clears mService
     * and mBound either way.
     */
    private void doUnbind() {
        synchronized (this.mConnection) {
            if (this.mService != null) {
                Log.d(TAG, "Unbinding service...");
                try {
                    this.mContext.unbindService(this.mConnection);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "", e);
                } finally {
                    this.mService = null;
                    this.mBound = false;
                }
            }
        }
    }

    /**
     * Returns false and builds nothing when context or listener is null. Otherwise a new instance
     * is made on every call and kept only in the static field; the caller receives it through the
     * listener's onServiceConnected.
     */
    public static boolean getBluetoothPageOffload(Context context, PageOffloadListener listener) {
        Log.e(TAG, "getBluetoothPageOffload");
        if (context == null || listener == null) {
            return false;
        }
        mBluetoothPageOffload = new BluetoothPageOffload(context, listener);
        return true;
    }

    /**
     * While the service is not connected these calls answer as on failure. A RemoteException is
     * logged and turned into false.
     */
    public boolean PageOffloadCancel(BluetoothDevice device) {
        // Reading the volatile field once keeps the null check and the call on the same reference
        // even if an unbind clears mService meanwhile; the other request methods do the same.
        IBluetoothPageOffload service = this.mService;
        if (service == null) {
            Log.w(TAG, "Proxy not attached to service");
            return false;
        }
        try {
            return service.PageOffloadCancel(device);
        } catch (RemoteException e) {
            Log.e(TAG, "Could not cancel PageOffload : " + e);
            return false;
        }
    }

    public boolean PageOffloadPause(BluetoothDevice device) {
        IBluetoothPageOffload service = this.mService;
        if (service == null) {
            Log.w(TAG, "Proxy not attached to service");
            return false;
        }
        try {
            return service.PageOffloadPause(device);
        } catch (RemoteException e) {
            Log.e(TAG, "Could not pause PageOffload : " + e);
            return false;
        }
    }

    public boolean PageOffloadResume(BluetoothDevice device) {
        IBluetoothPageOffload service = this.mService;
        if (service == null) {
            Log.w(TAG, "Proxy not attached to service");
            return false;
        }
        try {
            return service.PageOffloadResume(device);
        } catch (RemoteException e) {
            Log.e(TAG, "Could not resume PageOffload : " + e);
            return false;
        }
    }

    public boolean PageOffloadStart(BluetoothDevice device, BluetoothPageOffloadCallback callBack) {
        IBluetoothPageOffload service = this.mService;
        if (service == null) {
            Log.w(TAG, "Proxy not attached to service");
            return false;
        }
        try {
            // A fresh wrapper is created per call, so the callback is held by that binder stub
            // rather than by this object.
            return service.PageOffloadStart(device, new PageOffloadCallbackWrapper(callBack));
        } catch (RemoteException e) {
            Log.e(TAG, "Could not start PageOffload : " + e);
            return false;
        }
    }

    /**
     * The three values are forwarded as given, with no range check on this side.
     */
    public boolean SetPageOffloadConfig(int lowscanweight, int bestthreshold, int weightthreshold) {
        IBluetoothPageOffload service = this.mService;
        if (service == null) {
            Log.w(TAG, "Proxy not attached to service");
            return false;
        }
        try {
            return service.SetPageOffloadConfig(lowscanweight, bestthreshold, weightthreshold);
        } catch (RemoteException e) {
            Log.e(TAG, "Could not set config for PageOffload : " + e);
            return false;
        }
    }

    /**
     * Without a held bind only the adapter callback is removed. With one, mService and mBound are
     * cleared before unbindService, so they stay cleared even if it throws. The listener is
     * dropped last, outside the lock.
     */
    public void closeBluetoothPageOffload() {
        Log.e(TAG, "closeBluetoothPageOffload");
        synchronized (this.mConnection) {
            BluetoothAdapter.getDefaultAdapter().unregisterStateChangedCallback(this.mBluetoothStateChangeCallback);
            if (this.mBound) {
                this.mService = null;
                this.mBound = false;
                try {
                    this.mContext.unbindService(this.mConnection);
                    mBluetoothPageOffload = null;
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "close: could not unbind PageOffload service: ", e);
                }
            }
        }
        this.mPageOffloadListener = null;
    }

    public List<BluetoothDevice> getPageOffloadDevices() {
        IBluetoothPageOffload service = this.mService;
        if (service == null) {
            Log.w(TAG, "Proxy not attached to service");
            // A new empty list, not null, is returned when no service is attached or the call
            // fails, so callers can iterate the result directly; an empty list alone does not tell
            // which case occurred.
            return new ArrayList<>();
        }
        try {
            return service.getPageOffloadDevices();
        } catch (RemoteException e) {
            Log.e(TAG, "Could not get the list of PageOffload devices: " + e);
            return new ArrayList<>();
        }
    }

    public int getPageOffloadPriority(BluetoothDevice device) {
        IBluetoothPageOffload service = this.mService;
        if (service == null) {
            Log.w(TAG, "Proxy not attached to service");
            // -1 is the answer when no priority could be read, whether for lack of a service or a
            // RemoteException.
            return -1;
        }
        try {
            return service.getPageOffloadPriority(device);
        } catch (RemoteException e) {
            Log.e(TAG, "Could not get the priority of PageOffload device: " + e);
            return -1;
        }
    }

    public boolean isPageOffloadRunning(BluetoothDevice device) {
        IBluetoothPageOffload service = this.mService;
        if (service == null) {
            // False here also stands for a missing service, so it does not prove that no page
            // offload is running.
            Log.w(TAG, "Proxy not attached to service");
            return false;
        }
        try {
            return service.isPageOffloadRunning(device);
        } catch (RemoteException e) {
            Log.e(TAG, "Could not get the status of PageOffload : " + e);
            return false;
        }
    }
}
