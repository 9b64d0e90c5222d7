package android.bluetooth;

// Host stand-in: the receiver through which the BluetoothAdapter stand-in hears Bluetooth turn on
// and off (BluetoothAdapter.ACTION_STATE_CHANGED) and tells its state callbacks.

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.bluetooth.BluetoothStateChangedCallback;

import java.util.List;

public class BluetoothStateChangedReceiver extends BroadcastReceiver {
    private final List<BluetoothStateChangedCallback> mCallbacks;

    public BluetoothStateChangedReceiver(List<BluetoothStateChangedCallback> callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state != BluetoothAdapter.STATE_ON && state != BluetoothAdapter.STATE_OFF) {
            return;
        }
        for (BluetoothStateChangedCallback callback : mCallbacks) {
            callback.onBluetoothStateChange(state == BluetoothAdapter.STATE_ON);
        }
    }
}
