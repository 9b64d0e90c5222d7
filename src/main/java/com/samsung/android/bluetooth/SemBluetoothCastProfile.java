package com.samsung.android.bluetooth;

/**
 * A cast profile proxy, handed to its listener once the proxy is attached to its system service.
 */
public interface SemBluetoothCastProfile {

    public interface BluetoothCastProfileListener {
        void onServiceConnected(SemBluetoothCastProfile profile);

        void onServiceDisconnected();
    }
}
