/*
 * Tests the audio cast profile proxy, reached by binding to a service that SystemServices installs
 * in-process. Once the main looper runs, the listener receives the proxy, and the tests connect
 * and disconnect devices and read states and lists. Bluetooth state broadcasts, a dropped service
 * connection and closeProxy show how the proxy detaches and whether it reattaches. The device
 * helper here is also used by the other cast tests.
 */
package com.samsung.android.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.android.server.bluetooth.BluetoothAudioCastService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SemBluetoothAudioCastTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private SemBluetoothCastProfile mProfile;
    /**
     * Counts onServiceDisconnected calls, so a test can check that the listener was told exactly
     * once.
     */
    private int mDisconnects;

    private final SemBluetoothCastProfile.BluetoothCastProfileListener mListener =
            new SemBluetoothCastProfile.BluetoothCastProfileListener() {
                public void onServiceConnected(SemBluetoothCastProfile profile) {
                    mProfile = profile;
                }

                public void onServiceDisconnected() {
                    mDisconnects++;
                }
            };

    /**
     * Peer name is the device name plus " peer", so tests can check that both names survive a
     * lookup.
     */
    static SemBluetoothCastDevice device(String address, String name) {
        SemBluetoothCastDevice device = new SemBluetoothCastDevice(address);
        device.setDeviceName(name);
        device.setPeerName(name + " peer");
        return device;
    }

    private SemBluetoothAudioCast attach() {
        SystemServices.install(IBluetoothAudioCast.class, new BluetoothAudioCastService());
        assertTrue(SemBluetoothAudioCast.getProxy(mContext, mListener));
        SystemServices.idle();
        // Only a proxy delivered through the listener is returned; if no bind connected this is
        // null.
        return (SemBluetoothAudioCast) mProfile;
    }

    @Test
    public void connectsDisconnectsAndListsDevices() {
        SemBluetoothAudioCast cast = attach();
        SemBluetoothCastDevice a = device("11:22:33:44:55:66", "A");
        SemBluetoothCastDevice b = device("AA:BB:CC:DD:EE:FF", "B");

        assertTrue(cast.connect(a));
        assertTrue(cast.connect(b));
        // State 2 follows a successful connect and 0 follows a disconnect; the connected list
        // keeps connect order.
        assertEquals(2, cast.getConnectionState(a));
        assertEquals(2, cast.getConnectionState(b));
        assertEquals(Arrays.asList(a, b), cast.getConnectedDevices());

        assertTrue(cast.disconnect(a));
        // A second disconnect of the same device returns false because it is no longer connected.
        assertFalse(cast.disconnect(a));
        assertEquals(0, cast.getConnectionState(a));
        assertEquals(Arrays.asList(b), cast.getConnectedDevices());
    }

    @Test
    public void followsBluetoothOffAndOn() {
        SemBluetoothAudioCast cast = attach();
        SemBluetoothCastDevice a = device("11:22:33:44:55:66", "A");
        // Cleared so the assertSame after Bluetooth comes back proves the same proxy was delivered
        // again.
        mProfile = null;

        // While Bluetooth is off, connect fails, state reads 0 and the list is empty.
        SystemServices.setBluetooth(false);
        assertFalse(cast.connect(a));
        assertEquals(0, cast.getConnectionState(a));
        assertTrue(cast.getConnectedDevices().isEmpty());

        SystemServices.setBluetooth(true);
        assertSame(cast, mProfile);
        assertTrue(cast.connect(a));
    }

    @Test
    public void toldWhenTheSystemDropsTheService() {
        SemBluetoothAudioCast cast = attach();
        // Simulates the system dropping the bound service by calling the proxy's own connection,
        // which is the first and only bound one.
        shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()
                .get(0).onServiceDisconnected(null);

        assertEquals(1, mDisconnects);
        assertFalse(cast.connect(device("11:22:33:44:55:66", "A")));
    }

    @Test
    public void closedProxyStaysDetached() {
        SemBluetoothAudioCast cast = attach();
        cast.closeProxy();
        mProfile = null;

        // After closeProxy, a Bluetooth-on broadcast no longer rebinds: nothing is delivered and
        // calls keep failing.
        SystemServices.setBluetooth(true);
        assertNull(mProfile);
        assertFalse(cast.connect(device("11:22:33:44:55:66", "A")));

        // Closed while the bind that Bluetooth coming back on started has not connected yet: that
        // bind is released too.
        assertTrue(SemBluetoothAudioCast.getProxy(mContext, mListener));
        SystemServices.idle();
        cast = (SemBluetoothAudioCast) mProfile;
        // Off and then only the on broadcast, without idling, leaves a rebind started but not yet
        // connected when closeProxy runs.
        SystemServices.setBluetooth(false);
        SystemServices.deliverBluetooth(true);
        cast.closeProxy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void withoutContextListenerOrServiceNothingAttaches() {
        assertFalse(SemBluetoothAudioCast.getProxy(null, mListener));
        assertFalse(SemBluetoothAudioCast.getProxy(mContext, null));

        // No service is installed in this test, so getProxy still reports true but no connection
        // ever arrives and mProfile stays null.
        assertTrue(SemBluetoothAudioCast.getProxy(mContext, mListener));
        SystemServices.idle();
        assertNull(mProfile);
    }
}
