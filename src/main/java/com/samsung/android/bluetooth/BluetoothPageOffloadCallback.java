package com.samsung.android.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Hears the page offload results for a device, one of BluetoothPageOffload's STATE_ values.
 */
public interface BluetoothPageOffloadCallback {
    void onPageOffloadCallback(BluetoothDevice device, int result);
}
