package android.bluetooth;

// Host stand-in: the platform's additions to BluetoothAdapter, merged into android-all by
// stubs/src/HostMerger.java. Only the added members carry code; the constants are android-all's.

import android.app.ActivityThread;
import android.content.Context;
import android.content.IntentFilter;

import com.samsung.android.bluetooth.BluetoothStateChangedCallback;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BluetoothAdapter {
    public static final String ACTION_STATE_CHANGED = "android.bluetooth.adapter.action.STATE_CHANGED";
    public static final String EXTRA_STATE = "android.bluetooth.adapter.extra.STATE";
    public static final int ERROR = Integer.MIN_VALUE;
    public static final int STATE_OFF = 10;
    public static final int STATE_ON = 12;

    private CopyOnWriteArrayList<BluetoothStateChangedCallback> mStateChangedCallbacks;

    /**
     * The adapter hears Bluetooth turn on and off through the state broadcast, with one receiver
     * registered on the first call, and tells every registered callback.
     */
    public synchronized void registerStateChangedCallback(BluetoothStateChangedCallback callback) {
        if (mStateChangedCallbacks == null) {
            mStateChangedCallbacks = new CopyOnWriteArrayList<>();
            ActivityThread.currentApplication().registerReceiver(
                    new BluetoothStateChangedReceiver(mStateChangedCallbacks),
                    new IntentFilter(ACTION_STATE_CHANGED), Context.RECEIVER_EXPORTED);
        }
        mStateChangedCallbacks.addIfAbsent(callback);
    }

    public synchronized void unregisterStateChangedCallback(BluetoothStateChangedCallback callback) {
        if (mStateChangedCallbacks != null) {
            mStateChangedCallbacks.remove(callback);
        }
    }
}
