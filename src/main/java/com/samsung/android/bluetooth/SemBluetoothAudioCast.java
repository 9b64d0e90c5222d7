/*
 * Keeps a binder connection to a system audio-cast service and forwards connect, disconnect and
 * state queries to it. getProxy calls the package-private constructor, which registers a Bluetooth
 * adapter state callback and starts a bind. onServiceConnected stores the IBluetoothAudioCast stub
 * and then tells the listener, and adapter on/off events rebind or release the stub. Every public
 * query reads the volatile stub once and returns false, an empty list or 0 when the stub is null
 * or the call throws RemoteException. Binding, unbinding and closing lock on the ServiceConnection
 * object, and closeProxy ends the callback, the bind and listener delivery.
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

import java.util.ArrayList;
import java.util.List;

public class SemBluetoothAudioCast implements SemBluetoothCastProfile {
    public static final String ACTION_CAST_DEVICE_CONNECTION_STATE_CHANGED = "com.samsung.android.bluetooth.audiocast.action.device.CONNECTION_STATE_CHANGED";
    public static final int ALLOW_MODE_CONTACT_ONLY = 0;
    public static final int ALLOW_MODE_EVERYONE = 1;
    public static final int CAST_MODE_OFF = 0;
    public static final int CAST_MODE_ON = 1;
    private static SemBluetoothAudioCast mBluetoothAudioCast = null;
    public static final int PERMISSION_MODE_ALWAYS_ALLOW = 1;
    public static final int PERMISSION_MODE_ALWAYS_ASK = 0;
    private final String TAG = getClass().getSimpleName();
    /**
     * Written only by the connection callback, doUnbind and closeProxy. It is volatile so that
     * public methods called on other threads see the latest stub without taking the lock.
     */
    private volatile IBluetoothAudioCast mAudioCastService = null;
    /**
     * Whether a bind is held, connected or not yet, so that closing also releases a pending one.
     */
    private boolean mBound;
    /**
     * Keeps the bind in step with the adapter. Turning it on rebinds, which does nothing while a
     * stub is held, and turning it off releases the bind through doUnbind.
     */
    private BluetoothStateChangedCallback mBluetoothStateChangeCallback = new BluetoothStateChangedCallback() {
        public void onBluetoothStateChange(boolean enabled) {
            Log.d(SemBluetoothAudioCast.this.TAG, "onBluetoothStateChange : " + enabled);
            if (enabled) {
                SemBluetoothAudioCast.this.doBind();
            } else {
                SemBluetoothAudioCast.this.doUnbind();
            }
        }
    };
    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(SemBluetoothAudioCast.this.TAG, "SemBluetoothAudioCast Proxy object connected");
            // The stub is stored before the listener runs, so the listener can call the public
            // methods straight away. Binder.allowBlocking lets blocking calls go through this
            // binder.
            SemBluetoothAudioCast.this.mAudioCastService = IBluetoothAudioCast.Stub.asInterface(Binder.allowBlocking(service));
            if (SemBluetoothAudioCast.this.mServiceListener != null) {
                SemBluetoothAudioCast.this.mServiceListener.onServiceConnected(SemBluetoothAudioCast.this);
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            Log.d(SemBluetoothAudioCast.this.TAG, "SemBluetoothAudioCast Proxy object disconnected");
            SemBluetoothAudioCast.this.doUnbind();
            if (SemBluetoothAudioCast.this.mServiceListener != null) {
                SemBluetoothAudioCast.this.mServiceListener.onServiceDisconnected();
            }
        }
    };
    private Context mContext;
    private BluetoothCastProfileListener mServiceListener;

    /**
     * The callback is registered before the first bind, so if that bind fails the next adapter-on
     * event tries again.
     */
    SemBluetoothAudioCast(Context context, BluetoothCastProfileListener listener) {
        this.mContext = context;
        this.mServiceListener = listener;
        BluetoothAdapter.getDefaultAdapter().registerStateChangedCallback(this.mBluetoothStateChangeCallback);
        doBind();
    }

    /**
     * Returns true without binding while a stub is held. mBound is set as soon as
     * bindServiceAsUser accepts the request, but the stub only arrives later in
     * onServiceConnected. A bind that cannot resolve, is refused or throws SecurityException
     * returns false and leaves mBound unchanged.
     */
    private boolean doBind() {
        synchronized (this.mConnection) {
            if (this.mAudioCastService == null) {
                Log.d(this.TAG, "Binding to BluetoothAudioCastService");
                try {
                    Intent intent = new Intent(IBluetoothAudioCast.class.getName());
                    ComponentName comp = intent.resolveSystemService(this.mContext.getPackageManager(), 0);
                    intent.setComponent(comp);
                    Log.d(this.TAG, "comp : null " + (comp == null));
                    if (comp == null || !this.mContext.bindServiceAsUser(intent, this.mConnection, 0, UserHandle.CURRENT_OR_SELF)) {
                        Log.e(this.TAG, "Could not bind to BluetoothAudioCastService with " + intent);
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

    /**
     * Acts only when a stub is held, so a second call, or one made before the connection arrives,
     * does nothing. The finally block clears the stub and mBound even when unbindService throws
     * IllegalArgumentException.
     */
    private void doUnbind() {
        synchronized (this.mConnection) {
            if (this.mAudioCastService != null) {
                Log.d(this.TAG, "Unbinding service...");
                try {
                    this.mContext.unbindService(this.mConnection);
                } catch (IllegalArgumentException e) {
                    Log.e(this.TAG, "", e);
                } finally {
                    this.mAudioCastService = null;
                    this.mBound = false;
                }
            }
        }
    }

    public static boolean getProxy(Context context, BluetoothCastProfileListener listener) {
        if (!(context == null || listener == null)) {
            mBluetoothAudioCast = new SemBluetoothAudioCast(context, listener);
            if (mBluetoothAudioCast != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The adapter callback is removed first, so no state change can rebind after closing. Testing
     * mBound rather than the stub also releases a bind still waiting for onServiceConnected. The
     * static instance is cleared only when unbindService succeeds, and the listener is dropped
     * last, outside the lock.
     */
    public void closeProxy() {
        Log.e(this.TAG, "closeProxy for SemBluetoothAudioCast Service");
        synchronized (this.mConnection) {
            BluetoothAdapter.getDefaultAdapter().unregisterStateChangedCallback(this.mBluetoothStateChangeCallback);
            if (this.mBound) {
                this.mAudioCastService = null;
                this.mBound = false;
                try {
                    this.mContext.unbindService(this.mConnection);
                    mBluetoothAudioCast = null;
                } catch (IllegalArgumentException e) {
                    Log.e(this.TAG, "close: could not unbind SemBluetoothAudioCast service: ", e);
                }
            }
        }
        this.mServiceListener = null;
    }

    public boolean connect(SemBluetoothCastDevice device) {
        // One read of the volatile field gives a single reference for both the null check and the
        // call, even if another thread clears the field meanwhile.
        IBluetoothAudioCast service = this.mAudioCastService;
        if (service != null) {
            try {
                return service.connect(device);
            } catch (RemoteException e) {
                Log.e(this.TAG, "Stack:" + Log.getStackTraceString(new Throwable()));
            }
        } else {
            Log.w(this.TAG, "Proxy not attached to service");
        }
        return false;
    }

    public boolean disconnect(SemBluetoothCastDevice device) {
        IBluetoothAudioCast service = this.mAudioCastService;
        if (service != null) {
            try {
                return service.disconnect(device);
            } catch (RemoteException e) {
                Log.e(this.TAG, "Stack:" + Log.getStackTraceString(new Throwable()));
            }
        } else {
            Log.w(this.TAG, "Proxy not attached to service");
        }
        return false;
    }

    public List<SemBluetoothCastDevice> getConnectedDevices() {
        IBluetoothAudioCast service = this.mAudioCastService;
        if (service != null) {
            try {
                return service.getConnectedDevices();
            } catch (RemoteException e) {
                Log.e(this.TAG, "Stack:" + Log.getStackTraceString(new Throwable()));
            }
        } else {
            Log.w(this.TAG, "Proxy not attached to service");
        }
        // A new empty list, never null, is returned when there is no service or the call fails.
        return new ArrayList<>();
    }

    public int getConnectionState(SemBluetoothCastDevice device) {
        IBluetoothAudioCast service = this.mAudioCastService;
        if (service != null) {
            try {
                return service.getConnectionState(device);
            } catch (RemoteException e) {
                Log.e(this.TAG, "Stack:" + Log.getStackTraceString(new Throwable()));
            }
        } else {
            Log.w(this.TAG, "Proxy not attached to service");
        }
        // 0 covers both a missing service and a remote failure, so callers cannot tell it apart
        // from a real state reported as 0.
        return 0;
    }
}
