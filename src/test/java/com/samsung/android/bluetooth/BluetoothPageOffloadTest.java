/*
 * Exercises the page offload client against an in-process service, checking what each public call
 * returns and what the callback records. Each test first installs the service with SystemServices
 * and requests a client, then idles the main looper so the bind completes and the listener stores
 * the client. One test drives start, pause, resume, cancel and config on two devices. Another
 * sends Bluetooth off and on broadcasts to check that a detached client fails every call, is
 * handed back on reconnect, and stays detached after close. A third checks that null arguments are
 * refused.
 */
package com.samsung.android.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.android.server.bluetooth.BluetoothPageOffloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPageOffloadTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Two fixed devices whose addresses appear verbatim in the strings the callback records, so
     * each result can be told apart.
     */
    private final BluetoothDevice mFirst = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
    private final BluetoothDevice mSecond = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF");
    /**
     * Filled in call order as "address result", which lets one list comparison check both the
     * sequence and the result codes.
     */
    private final List<String> mResults = new ArrayList<>();
    /**
     * Set only by the listener when a bind connects; tests clear it to detect a later redelivery.
     */
    private BluetoothPageOffload mClient;

    private final BluetoothPageOffload.PageOffloadListener mListener = new BluetoothPageOffload.PageOffloadListener() {
        public void onServiceConnected(BluetoothPageOffload client) {
            mClient = client;
        }

        public void onServiceDisconnected() {
        }
    };

    private final BluetoothPageOffloadCallback mCallback =
            (device, result) -> mResults.add(device.getAddress() + " " + result);

    /**
     * The install must come first so the client's bind intent resolves to the service, and idle()
     * is needed because onServiceConnected arrives on the main looper; without it mClient would
     * still be null.
     */
    private BluetoothPageOffload attach() {
        SystemServices.install(IBluetoothPageOffload.class, new BluetoothPageOffloadService());
        assertTrue(BluetoothPageOffload.getBluetoothPageOffload(mContext, mListener));
        SystemServices.idle();
        assertNotNull(mClient);
        return mClient;
    }

    @Test
    public void pagesDevicesThroughTheService() {
        BluetoothPageOffload client = attach();
        assertTrue(client.PageOffloadStart(mFirst, mCallback));
        assertTrue(client.PageOffloadStart(mSecond, mCallback));
        // Both callbacks are already recorded with result 0 when the starts return, with no looper
        // idle in between.
        assertEquals(List.of("11:22:33:44:55:66 0", "AA:BB:CC:DD:EE:FF 0"), mResults);
        // Devices are listed in start order, and the priority read next is each device's index in
        // that list: first 0, second 1.
        assertEquals(List.of(mFirst, mSecond), client.getPageOffloadDevices());
        assertEquals(0, client.getPageOffloadPriority(mFirst));
        assertEquals(1, client.getPageOffloadPriority(mSecond));
        assertTrue(client.isPageOffloadRunning(mFirst));

        assertTrue(client.PageOffloadPause(mFirst));
        assertFalse(client.isPageOffloadRunning(mFirst));
        assertTrue(client.PageOffloadResume(mFirst));
        assertTrue(client.isPageOffloadRunning(mFirst));

        // Cancel records result 1 for the device, removes it from the list and leaves the other
        // one in place.
        assertTrue(client.PageOffloadCancel(mFirst));
        assertEquals("11:22:33:44:55:66 1", mResults.get(2));
        assertEquals(List.of(mSecond), client.getPageOffloadDevices());
        // A device that is not listed has priority -1.
        assertEquals(-1, client.getPageOffloadPriority(mFirst));
        assertTrue(client.SetPageOffloadConfig(1, 2, 3));
    }

    @Test
    public void followsBluetoothOffAndOnUntilClosed() {
        BluetoothPageOffload client = attach();
        // Cleared so the assertSame below proves the listener was called again, and with the same
        // client object.
        mClient = null;
        // While detached, every call returns false, an empty list or -1, and no callback result is
        // recorded.
        SystemServices.setBluetooth(false);
        assertFalse(client.PageOffloadStart(mFirst, mCallback));
        assertFalse(client.PageOffloadPause(mFirst));
        assertFalse(client.PageOffloadResume(mFirst));
        assertFalse(client.PageOffloadCancel(mFirst));
        assertFalse(client.SetPageOffloadConfig(1, 2, 3));
        assertTrue(client.getPageOffloadDevices().isEmpty());
        assertEquals(-1, client.getPageOffloadPriority(mFirst));
        assertFalse(client.isPageOffloadRunning(mFirst));
        assertTrue(mResults.isEmpty());
        SystemServices.setBluetooth(true);
        assertSame(client, mClient);

        // After close, a later Bluetooth-on broadcast no longer reconnects, so the listener stays
        // silent.
        client.closeBluetoothPageOffload();
        mClient = null;
        SystemServices.setBluetooth(true);
        assertNull(mClient);
    }

    @Test
    public void nullContextOrListenerGivesNoClient() {
        assertFalse(BluetoothPageOffload.getBluetoothPageOffload(null, mListener));
        assertFalse(BluetoothPageOffload.getBluetoothPageOffload(mContext, null));
    }
}
