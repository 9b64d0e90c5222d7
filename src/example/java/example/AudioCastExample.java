/*
 * Drives the audio cast client proxy from a Robolectric test. It installs a system-side
 * BluetoothAudioCastService under the IBluetoothAudioCast interface, asks SemBluetoothAudioCast
 * for a proxy, and runs SystemServices.idle() so the listener can store that proxy in mCast. It
 * then connects two cast devices, disconnects one and reads their states and the connected list.
 * It repeats those reads after Bluetooth is set off and again after it is set back on, printing
 * each result.
 */
package example;

import com.android.server.bluetooth.BluetoothAudioCastService;
import com.samsung.android.bluetooth.IBluetoothAudioCast;
import com.samsung.android.bluetooth.SemBluetoothAudioCast;
import com.samsung.android.bluetooth.SemBluetoothCastAdapter;
import com.samsung.android.bluetooth.SemBluetoothCastDevice;
import com.samsung.android.bluetooth.SemBluetoothCastProfile;
import com.samsung.android.bluetooth.SystemServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The audio cast proxy end to end: the system installs its service, an app gets the proxy,
 * connects two cast devices, disconnects one, and Bluetooth turns off and on again.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioCastExample {
    /**
     * Set only by the listener's onServiceConnected; every later call in run() and
     * printConnected() dereferences it, so those calls need that callback to have run first.
     */
    private SemBluetoothAudioCast mCast;

    @Test
    public void run() {
        // The system's part: its audio cast service, found by the interface's name.
        SystemServices.install(IBluetoothAudioCast.class, new BluetoothAudioCastService());

        // The app's part.
        SemBluetoothAudioCast.getProxy(RuntimeEnvironment.getApplication(),
                new SemBluetoothCastProfile.BluetoothCastProfileListener() {
                    public void onServiceConnected(SemBluetoothCastProfile profile) {
                        mCast = (SemBluetoothAudioCast) profile;
                        System.out.println("proxy attached");
                    }

                    public void onServiceDisconnected() {
                        System.out.println("proxy detached by the system");
                    }
                });
        // Comes before any use of mCast, because the device calls below need the proxy the
        // listener stores.
        SystemServices.idle();

        SemBluetoothCastDevice speaker = SemBluetoothCastAdapter.makeBluetoothCastDevice("11:22:33:44:55:66");
        speaker.setDeviceName("Speaker");
        SemBluetoothCastDevice headset = SemBluetoothCastAdapter.makeBluetoothCastDevice("AA:BB:CC:DD:EE:FF");
        headset.setDeviceName("Headset");
        System.out.println("connect Speaker: " + mCast.connect(speaker));
        System.out.println("connect Headset: " + mCast.connect(headset));
        System.out.println("disconnect Speaker: " + mCast.disconnect(speaker));
        System.out.println("state Speaker: " + mCast.getConnectionState(speaker)
                + ", state Headset: " + mCast.getConnectionState(headset));
        printConnected();

        SystemServices.setBluetooth(false);
        System.out.println("Bluetooth off -> connect Speaker: " + mCast.connect(speaker)
                + ", state Headset: " + mCast.getConnectionState(headset));
        printConnected();

        SystemServices.setBluetooth(true);
        System.out.println("Bluetooth on -> state Headset: " + mCast.getConnectionState(headset));
        printConnected();
    }

    private void printConnected() {
        StringBuilder names = new StringBuilder();
        for (SemBluetoothCastDevice device : mCast.getConnectedDevices()) {
            // The separator is added only once names already holds text. Speaker then Headset
            // print as "Speaker, Headset", and an empty device list prints as "connected: []".
            names.append(names.length() == 0 ? "" : ", ").append(device.getDeviceName());
        }
        System.out.println("connected: [" + names + "]");
    }
}
