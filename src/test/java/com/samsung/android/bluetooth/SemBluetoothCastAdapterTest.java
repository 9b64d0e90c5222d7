/*
 * Tests the cast adapter proxy, which binds to a cast service built around the audio cast service
 * held in mAudioCast. Discovery is checked through the broadcasts the application sends. Device
 * lookups and last-connect times are checked for devices connected through an audio cast proxy
 * bound to that same service. A Bluetooth off and on cycle checks the detached fallbacks and that
 * the same adapter reattaches. A final test checks that null arguments are refused.
 */
package com.samsung.android.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.android.server.bluetooth.BluetoothAudioCastService;
import com.android.server.bluetooth.BluetoothCastService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SemBluetoothCastAdapterTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * One instance is given to the cast service and, in one test, also installed as the audio cast
     * service, so devices connected through either path are visible to the adapter.
     */
    private final BluetoothAudioCastService mAudioCast = new BluetoothAudioCastService();
    private SemBluetoothCastAdapter mAdapter;

    private final SemBluetoothCastAdapter.BluetoothCastAdapterListener mListener =
            new SemBluetoothCastAdapter.BluetoothCastAdapterListener() {
                public void onServiceConnected(SemBluetoothCastAdapter adapter) {
                    mAdapter = adapter;
                }

                public void onServiceDisconnected() {
                }
            };

    private SemBluetoothAudioCast mAudioCastProxy;

    private final SemBluetoothCastProfile.BluetoothCastProfileListener mAudioCastListener =
            new SemBluetoothCastProfile.BluetoothCastProfileListener() {
                public void onServiceConnected(SemBluetoothCastProfile profile) {
                    mAudioCastProxy = (SemBluetoothAudioCast) profile;
                }

                public void onServiceDisconnected() {
                }
            };

    private SemBluetoothCastAdapter attach() {
        // The cast service is built for each attach, but always around the same mAudioCast
        // instance.
        SystemServices.install(IBluetoothCast.class, new BluetoothCastService(mContext, mAudioCast));
        assertTrue(SemBluetoothCastAdapter.getProxy(mContext, mListener));
        SystemServices.idle();
        assertNotNull(mAdapter);
        return mAdapter;
    }

    /**
     * Actions of every broadcast the application has sent, in order, so a test can check sequences
     * and absences.
     */
    private List<String> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).collect(Collectors.toList());
    }

    @Test
    public void discoveryIsAnnouncedByBroadcasts() {
        SemBluetoothCastAdapter adapter = attach();
        // Start then cancel is expected to yield exactly STARTED followed by FINISHED, and no
        // other broadcast.
        adapter.startDiscovery();
        adapter.cancelDiscovery();

        assertEquals(List.of(SemBluetoothCastAdapter.ACTION_BLUETOOTH_CAST_DISCOVERY_STARTED,
                SemBluetoothCastAdapter.ACTION_BLUETOOTH_CAST_DISCOVERY_FINISHED), broadcasts());
    }

    @Test
    public void looksUpDevicesThatTheAudioCastProxyConnectedAndTheirConnectTime() {
        // Installs the shared audio cast service so the audio cast proxy below binds to the
        // instance the adapter reads from.
        SystemServices.install(IBluetoothAudioCast.class, mAudioCast);
        SemBluetoothCastAdapter adapter = attach();
        assertTrue(SemBluetoothAudioCast.getProxy(mContext, mAudioCastListener));
        SystemServices.idle();
        // Taken before connect, so the recorded connect time must lie between this value and the
        // time read after the lookup.
        long before = System.currentTimeMillis();
        assertTrue(mAudioCastProxy.connect(SemBluetoothAudioCastTest.device("11:22:33:44:55:66", "A")));

        SemBluetoothCastDevice found = adapter.getBluetoothCastDevice("11:22:33:44:55:66");
        assertEquals("A", found.getDeviceName());
        assertEquals("A peer", found.getPeerName());
        long time = adapter.getLastConnectedTime(found);
        assertTrue(time >= before && time <= System.currentTimeMillis());

        // An address that was never connected still yields a record holding just that address,
        // with a null name and a connect time of 0.
        SemBluetoothCastDevice unknown = adapter.getBluetoothCastDevice("AA:BB:CC:DD:EE:FF");
        assertEquals("AA:BB:CC:DD:EE:FF", unknown.getAddress());
        assertNull(unknown.getDeviceName());
        assertEquals(0, adapter.getLastConnectedTime(unknown));
    }

    @Test
    public void detachedCallsFallBack() {
        SemBluetoothCastAdapter adapter = attach();
        // Detaches the adapter first, then connects a device directly on the service object,
        // bypassing every proxy.
        SystemServices.setBluetooth(false);
        mAudioCast.connect(SemBluetoothAudioCastTest.device("11:22:33:44:55:66", "A"));

        // While detached, discovery sends no STARTED broadcast and lookups return bare records
        // with connect time 0, even for the device the service knows.
        adapter.startDiscovery();
        assertFalse(broadcasts().contains(SemBluetoothCastAdapter.ACTION_BLUETOOTH_CAST_DISCOVERY_STARTED));
        SemBluetoothCastDevice device = adapter.getBluetoothCastDevice("11:22:33:44:55:66");
        assertNull(device.getDeviceName());
        assertEquals(0, adapter.getLastConnectedTime(device));

        mAdapter = null;
        // Bluetooth on reattaches the same adapter, which then sees the device that was connected
        // while it was detached.
        SystemServices.setBluetooth(true);
        assertSame(adapter, mAdapter);
        assertEquals("A", adapter.getBluetoothCastDevice("11:22:33:44:55:66").getDeviceName());
    }

    @Test
    public void nullContextOrListenerGivesNoProxy() {
        assertFalse(SemBluetoothCastAdapter.getProxy(null, mListener));
        assertFalse(SemBluetoothCastAdapter.getProxy(mContext, null));
    }
}
