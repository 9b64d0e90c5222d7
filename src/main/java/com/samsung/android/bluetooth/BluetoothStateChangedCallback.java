package com.samsung.android.bluetooth;

/**
 * Told by the Bluetooth adapter when Bluetooth turns on (true) or off (false). The client proxies
 * register one to bind to their system services again on, and to unbind on off.
 */
public interface BluetoothStateChangedCallback {
    void onBluetoothStateChange(boolean on);
}
