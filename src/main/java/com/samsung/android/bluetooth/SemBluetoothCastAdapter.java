/*
 * Keeps a binder connection to a system Bluetooth cast service, through which callers start and
 * cancel discovery, look up cast devices by address and read a device's last connected time. The
 * constructor that getProxy calls registers an adapter state callback and binds. The
 * ServiceConnection stores the IBluetoothCast stub and reports to the
 * BluetoothCastAdapterListener, and adapter on/off events rebind or release the stub. Public
 * methods use the stub only while it is set; otherwise they log and return a default. Binding,
 * unbinding and closing lock on the ServiceConnection object.
 */
package com.samsung.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

public class SemBluetoothCastAdapter {
    public static final String ACTION_BLUETOOTH_CAST_DISCOVERY_FINISHED = "com.samsung.android.bluetooth.cast.action.DISCOVERY_FINISHED";
    public static final String ACTION_BLUETOOTH_CAST_DISCOVERY_STARTED = "com.samsung.android.bluetooth.cast.action.DISCOVERY_STARTED";
    private static SemBluetoothCastAdapter mBluetoothCastAdapter = null;
    /**
     * Compile-time constant behind isBluetoothCastSupported, which therefore reports false whether
     * or not the bind succeeds.
     */
    private static final boolean mBluetoothCastAdapterSupport = false;
    private final String TAG = getClass().getSimpleName();
    private BluetoothCastAdapterListener mBluetoothCastListener;
    private BluetoothStateChangedCallback mBluetoothStateChangeCallback = new BluetoothStateChangedCallback() {
        public void onBluetoothStateChange(boolean enabled) {
            Log.d(SemBluetoothCastAdapter.this.TAG, "onBluetoothStateChange : " + enabled);
            if (enabled) {
                SemBluetoothCastAdapter.this.doBind();
            } else {
                SemBluetoothCastAdapter.this.doUnbind();
            }
        }
    };
    private volatile IBluetoothCast mCastService;
    /**
     * Whether a bind is held, connected or not yet, so that closing also releases a pending one.
     */
    private boolean mBound;
    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(SemBluetoothCastAdapter.this.TAG, "Service Connected");
            SemBluetoothCastAdapter.this.mCastService = IBluetoothCast.Stub.asInterface(Binder.allowBlocking(service));
            if (SemBluetoothCastAdapter.this.mBluetoothCastListener != null) {
                SemBluetoothCastAdapter.this.mBluetoothCastListener.onServiceConnected(SemBluetoothCastAdapter.this);
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            Log.d(SemBluetoothCastAdapter.this.TAG, "Service Disconnected");
            // doUnbind clears the stub before the listener hears of the loss, so public methods
            // already return defaults when the listener runs. The next adapter-on event binds
            // again.
            SemBluetoothCastAdapter.this.doUnbind();
            if (SemBluetoothCastAdapter.this.mBluetoothCastListener != null) {
                SemBluetoothCastAdapter.this.mBluetoothCastListener.onServiceDisconnected();
            }
        }
    };
    private Context mContext;

    /**
     * onServiceConnected receives this adapter once the stub is stored and the adapter is ready
     * for calls. onServiceDisconnected runs after the stub has been dropped.
     */
    public interface BluetoothCastAdapterListener {
        void onServiceConnected(SemBluetoothCastAdapter semBluetoothCastAdapter);

        void onServiceDisconnected();
    }

    SemBluetoothCastAdapter(Context context, BluetoothCastAdapterListener listener) {
        this.mContext = context;
        this.mBluetoothCastListener = listener;
        BluetoothAdapter.getDefaultAdapter().registerStateChangedCallback(this.mBluetoothStateChangeCallback);
        doBind();
    }

    /**
     * Returns true at once when attached, else binds to the system's cast service. The service
     * field is set only in onServiceConnected. Returns false when no system service handles the
     * action, the bind is refused, or binding throws SecurityException.
     */
    private boolean doBind() {
        synchronized (this.mConnection) {
            if (this.mCastService == null) {
                Log.d(this.TAG, "Binding to BluetoothCastService");
                try {
                    Intent intent = new Intent(IBluetoothCast.class.getName());
                    // resolveSystemService returns null when no system service handles the
                    // interface-name action, so the null check below stops an unresolved intent
                    // from being bound.
                    ComponentName comp = intent.resolveSystemService(this.mContext.getPackageManager(), 0);
                    intent.setComponent(comp);
                    // Flags 0 leave out BIND_AUTO_CREATE, so the connection is made only while the
                    // service exists. UserHandle.CURRENT_OR_SELF binds as the current user where
                    // the caller is allowed, and otherwise as the caller's own user.
                    if (comp == null || !this.mContext.bindServiceAsUser(intent, this.mConnection, 0, UserHandle.CURRENT_OR_SELF)) {
                        Log.e(this.TAG, "Could not bind to BluetoothCastService with " + intent);
                        return false;
                    }
                    this.mBound = true;
                } catch (SecurityException e) {
                    Log.e(this.TAG, "Failed to bind service. " + e);
                    return false;
                }
            }
            return true;
        }
    }

    private void doUnbind() {
        synchronized (this.mConnection) {
            if (this.mCastService != null) {
                Log.d(this.TAG, "Unbinding service...");
                try {
                    this.mContext.unbindService(this.mConnection);
                } catch (IllegalArgumentException e) {
                    Log.e(this.TAG, "", e);
                } finally {
                    this.mCastService = null;
                    this.mBound = false;
                }
            }
        }
    }

    /**
     * Returns false and builds nothing when either argument is null. Otherwise it creates an
     * instance, which starts its bind, and returns true, so true does not mean that binding
     * worked. The adapter itself reaches the caller only through onServiceConnected.
     */
    public static boolean getProxy(Context context, BluetoothCastAdapterListener listener) {
        if (!(context == null || listener == null)) {
            mBluetoothCastAdapter = new SemBluetoothCastAdapter(context, listener);
            if (mBluetoothCastAdapter != null) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBluetoothCastSupported() {
        return mBluetoothCastAdapterSupport;
    }

    /**
     * The device carries only the address; names stay null, and roles and cast type stay 0.
     */
    public static SemBluetoothCastDevice makeBluetoothCastDevice(String address) {
        return new SemBluetoothCastDevice(address);
    }

    public void cancelDiscovery() {
        IBluetoothCast service = this.mCastService;
        if (service != null) {
            try {
                service.cancelDiscovery();
            } catch (RemoteException e) {
                Log.e(this.TAG, "Stack:" + Log.getStackTraceString(new Throwable()));
            }
        } else {
            Log.w(this.TAG, "Proxy not attached to service");
        }
    }

    /**
     * Unregistering first keeps adapter events from rebinding after close. Checking mBound
     * releases even a bind that is not yet connected, and the static instance is cleared only
     * after a successful unbindService.
     */
    public void closeProxy() {
        Log.e(this.TAG, "closeProxy for SemBluetoothCastAdapter Service");
        synchronized (this.mConnection) {
            BluetoothAdapter.getDefaultAdapter().unregisterStateChangedCallback(this.mBluetoothStateChangeCallback);
            if (this.mBound) {
                this.mCastService = null;
                this.mBound = false;
                try {
                    this.mContext.unbindService(this.mConnection);
                    mBluetoothCastAdapter = null;
                } catch (IllegalArgumentException e) {
                    Log.e(this.TAG, "close: could not unbind SemBluetoothCastAdapter service: ", e);
                }
            }
        }
        this.mBluetoothCastListener = null;
    }

    /**
     * Always returns a device: the service's record when the service returns one, else a bare
     * device from makeBluetoothCastDevice. The bare device is also the result when no service is
     * attached or a RemoteException is thrown.
     */
    public SemBluetoothCastDevice getBluetoothCastDevice(String address) {
        if (this.mCastService != null) {
            try {
                Log.e("SemBluetoothCastAdapter", "getBluetoothCastDevice:" + address);
                SemBluetoothCastDevice foundDev = this.mCastService.getBluetoothCastDevice(address);
                if (foundDev != null) {
                    return foundDev;
                }
                return makeBluetoothCastDevice(address);
            } catch (RemoteException e) {
                Log.e("SemBluetoothCastAdapter", "Stack:" + Log.getStackTraceString(new Throwable()));
            }
        }
        return makeBluetoothCastDevice(address);
    }

    /**
     * Returns 0 when there is no service or the call fails. Unlike the other methods, it does not
     * log a missing service.
     */
    public long getLastConnectedTime(SemBluetoothCastDevice device) {
        IBluetoothCast service = this.mCastService;
        if (service != null) {
            try {
                return service.getLastConnectedTime(device);
            } catch (RemoteException e) {
                Log.e(this.TAG, "Stack:" + Log.getStackTraceString(new Throwable()));
            }
        }
        return 0;
    }

    public void startDiscovery() {
        IBluetoothCast service = this.mCastService;
        if (service != null) {
            try {
                service.startDiscovery();
            } catch (RemoteException e) {
                Log.e(this.TAG, "Stack:" + Log.getStackTraceString(new Throwable()));
            }
        } else {
            Log.w(this.TAG, "Proxy not attached to service");
        }
    }
}
