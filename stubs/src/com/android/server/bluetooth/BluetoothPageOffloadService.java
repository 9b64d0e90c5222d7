/*
 * Keeps paged devices in start order, each with a running flag and its callback, in memory only:
 * start at once calls back STATE_ADDED and cancel STATE_CANCELED, no paging runs, and priority is
 * the start-order index, -1 for an unknown device.
 */
package com.android.server.bluetooth;

// Service replacement: the system's page offload service, which the BluetoothPageOffload client
// binds to. It keeps the devices being paged, in order, with their running state, and tells each
// device's callback when it is added or canceled.

import android.bluetooth.BluetoothDevice;
import android.os.RemoteException;

import com.samsung.android.bluetooth.BluetoothPageOffload;
import com.samsung.android.bluetooth.IBluetoothPageOffload;
import com.samsung.android.bluetooth.IBluetoothPageOffloadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothPageOffloadService extends IBluetoothPageOffload.Stub {
    private final List<BluetoothDevice> mDevices = new ArrayList<>();
    private final Map<BluetoothDevice, Boolean> mRunning = new HashMap<>();
    private final Map<BluetoothDevice, IBluetoothPageOffloadCallback> mCallbacks = new HashMap<>();
    private final int[] mConfig = new int[3];

    @Override
    public synchronized boolean PageOffloadStart(BluetoothDevice device, IBluetoothPageOffloadCallback callback) throws RemoteException {
        if (!mDevices.contains(device)) {
            mDevices.add(device);
        }
        mRunning.put(device, true);
        mCallbacks.put(device, callback);
        callback.onPageOffloadCallback(device, BluetoothPageOffload.STATE_ADDED);
        return true;
    }

    @Override
    public synchronized boolean PageOffloadCancel(BluetoothDevice device) throws RemoteException {
        if (!mDevices.remove(device)) {
            return false;
        }
        mRunning.remove(device);
        mCallbacks.remove(device).onPageOffloadCallback(device, BluetoothPageOffload.STATE_CANCELED);
        return true;
    }

    @Override
    public synchronized boolean PageOffloadPause(BluetoothDevice device) {
        return mRunning.replace(device, false) != null;
    }

    @Override
    public synchronized boolean PageOffloadResume(BluetoothDevice device) {
        return mRunning.replace(device, true) != null;
    }

    @Override
    public synchronized boolean SetPageOffloadConfig(int lowscanweight, int bestthreshold, int weightthreshold) {
        mConfig[0] = lowscanweight;
        mConfig[1] = bestthreshold;
        mConfig[2] = weightthreshold;
        return true;
    }

    @Override
    public synchronized List<BluetoothDevice> getPageOffloadDevices() {
        return new ArrayList<>(mDevices);
    }

    @Override
    public synchronized int getPageOffloadPriority(BluetoothDevice device) {
        return mDevices.indexOf(device);
    }

    @Override
    public synchronized boolean isPageOffloadRunning(BluetoothDevice device) {
        return mRunning.getOrDefault(device, false);
    }
}
