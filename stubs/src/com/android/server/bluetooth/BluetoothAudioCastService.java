/*
 * Connect makes no radio link: it only records the device, keyed by address in connect order, with
 * the time, and always returns true; disconnect keeps that time.
 */
package com.android.server.bluetooth;

// Service replacement: the system's audio cast service, which the SemBluetoothAudioCast proxy
// binds to. It keeps the devices it connected, with the time of each connect.

import com.samsung.android.bluetooth.IBluetoothAudioCast;
import com.samsung.android.bluetooth.SemBluetoothCastDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BluetoothAudioCastService extends IBluetoothAudioCast.Stub {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 2;

    private final Map<String, SemBluetoothCastDevice> mConnected = new LinkedHashMap<>();
    private final Map<String, Long> mLastConnectedTime = new HashMap<>();

    @Override
    public synchronized boolean connect(SemBluetoothCastDevice device) {
        mConnected.put(device.getAddress(), device);
        mLastConnectedTime.put(device.getAddress(), System.currentTimeMillis());
        return true;
    }

    @Override
    public synchronized boolean disconnect(SemBluetoothCastDevice device) {
        return mConnected.remove(device.getAddress()) != null;
    }

    @Override
    public synchronized int getConnectionState(SemBluetoothCastDevice device) {
        return mConnected.containsKey(device.getAddress()) ? STATE_CONNECTED : STATE_DISCONNECTED;
    }

    @Override
    public synchronized List<SemBluetoothCastDevice> getConnectedDevices() {
        return new ArrayList<>(mConnected.values());
    }

    synchronized SemBluetoothCastDevice getConnectedDevice(String address) {
        return mConnected.get(address);
    }

    synchronized long getLastConnectedTime(String address) {
        return mLastConnectedTime.getOrDefault(address, 0L);
    }
}
