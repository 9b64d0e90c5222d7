/*
 * Discovery only sends the started or finished broadcast and finds nothing; lookups answer only
 * for devices the audio cast service holds connected.
 */
package com.android.server.bluetooth;

// Service replacement: the system's cast service, which the SemBluetoothCastAdapter proxy binds
// to. Discovery is announced with the adapter's broadcasts; devices come from the audio cast
// service.

import android.content.Context;
import android.content.Intent;

import com.samsung.android.bluetooth.IBluetoothCast;
import com.samsung.android.bluetooth.SemBluetoothCastAdapter;
import com.samsung.android.bluetooth.SemBluetoothCastDevice;

public class BluetoothCastService extends IBluetoothCast.Stub {
    private final Context mContext;
    private final BluetoothAudioCastService mAudioCast;

    public BluetoothCastService(Context context, BluetoothAudioCastService audioCast) {
        mContext = context;
        mAudioCast = audioCast;
    }

    @Override
    public void startDiscovery() {
        mContext.sendBroadcast(new Intent(SemBluetoothCastAdapter.ACTION_BLUETOOTH_CAST_DISCOVERY_STARTED));
    }

    @Override
    public void cancelDiscovery() {
        mContext.sendBroadcast(new Intent(SemBluetoothCastAdapter.ACTION_BLUETOOTH_CAST_DISCOVERY_FINISHED));
    }

    @Override
    public SemBluetoothCastDevice getBluetoothCastDevice(String address) {
        return mAudioCast.getConnectedDevice(address);
    }

    @Override
    public long getLastConnectedTime(SemBluetoothCastDevice device) {
        return device == null ? 0 : mAudioCast.getLastConnectedTime(device.getAddress());
    }
}
