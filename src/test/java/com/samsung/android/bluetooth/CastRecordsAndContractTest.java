/*
 * Checks the cast device record and its binder contract. A device is written to and read back from
 * a Parcel, compared by address, and formatted for logs on user and eng builds. Calls are then
 * sent through RemoteBinder so the generated proxy really parcels arguments and replies, including
 * a null device. The last test installs a default implementation and checks that a binder which
 * handles nothing falls back to it.
 */
package com.samsung.android.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.server.bluetooth.BluetoothAudioCastService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CastRecordsAndContractTest {

    /** A binder in another process: no local interface, so callers get a Proxy that parcels. */
    public static class RemoteBinder extends Binder {
        /**
         * Service binder that each forwarded transaction is passed on to, unchanged.
         */
        private final Binder mTarget;

        public RemoteBinder(Binder target) {
            mTarget = target;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Passing code, data and reply straight through means the stub unmarshals exactly what
            // the proxy wrote and its reply travels back the same way.
            return mTarget.transact(code, data, reply, flags);
        }
    }

    /**
     * Every field gets a distinct non-default value, so a field lost while parceling shows up as a
     * mismatch in assertSameFields.
     */
    private static SemBluetoothCastDevice fullDevice() {
        SemBluetoothCastDevice device = SemBluetoothAudioCastTest.device("11:22:33:44:55:66", "Speaker");
        device.setLocalDeviceRole(1);
        device.setRemoteDeviceRole(2);
        device.setCastType(3);
        return device;
    }

    /**
     * Compares field by field because equals looks at the address only, as the sameAddress check
     * below shows.
     */
    private static void assertSameFields(SemBluetoothCastDevice expected, SemBluetoothCastDevice actual) {
        assertEquals(expected.getAddress(), actual.getAddress());
        assertEquals(expected.getDeviceName(), actual.getDeviceName());
        assertEquals(expected.getPeerName(), actual.getPeerName());
        assertEquals(expected.getLocalDeviceRole(), actual.getLocalDeviceRole());
        assertEquals(expected.getRemoteDeviceRole(), actual.getRemoteDeviceRole());
        assertEquals(expected.getBluetoothCastType(), actual.getBluetoothCastType());
    }

    @Test
    public void castDeviceCrossesAParcelAndIsKnownByAddress() {
        SemBluetoothCastDevice device = fullDevice();
        Parcel parcel = Parcel.obtain();
        device.writeToParcel(parcel, 0);
        // The read must start from position 0; after writing, the position sits at the end of the
        // data.
        parcel.setDataPosition(0);
        SemBluetoothCastDevice copy = SemBluetoothCastDevice.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertSameFields(device, copy);

        // This record has no name or roles yet equals the full device, and its hash code matches:
        // identity is the address alone.
        SemBluetoothCastDevice sameAddress = new SemBluetoothCastDevice("11:22:33:44:55:66");
        assertEquals(device, sameAddress);
        assertEquals(device.hashCode(), sameAddress.hashCode());
        assertNotEquals(device, new SemBluetoothCastDevice("11:22:33:44:55:67"));
    }

    @Test
    public void addressForLogIsShortOnUserBuildsAndFullOnDevelopmentBuilds() {
        SemBluetoothCastDevice device = fullDevice();
        // On a user build the log form drops the colons and keeps only the first three bytes,
        // "112233"; a null address prints as "null".
        ShadowBuild.setType("user");
        assertEquals("112233", device.getAddressForLog());
        assertEquals("null", new SemBluetoothCastDevice(null).getAddressForLog());

        ShadowBuild.setType("eng");
        // On an eng build it is the full address followed by the device name and the peer name in
        // brackets.
        assertEquals("11:22:33:44:55:66 (Speaker[Speaker peer])", device.getAddressForLog());
    }

    @Test
    public void audioCastCallsCrossABinder() throws RemoteException {
        IBluetoothAudioCast remote = IBluetoothAudioCast.Stub.asInterface(
                new RemoteBinder(new BluetoothAudioCastService()));
        SemBluetoothCastDevice device = fullDevice();

        assertTrue(remote.connect(device));
        assertEquals(2, remote.getConnectionState(device));
        List<SemBluetoothCastDevice> connected = remote.getConnectedDevices();
        assertEquals(1, connected.size());
        assertSameFields(device, connected.get(0));
        assertTrue(remote.disconnect(device));
        assertEquals(0, remote.getConnectionState(device));

        List<SemBluetoothCastDevice> received = new ArrayList<>();
        // The overriding service records the argument it receives, to show that a null device
        // arrives as null and not as an empty record.
        IBluetoothAudioCast nullCheck = IBluetoothAudioCast.Stub.asInterface(new RemoteBinder(
                new BluetoothAudioCastService() {
                    @Override
                    public synchronized boolean connect(SemBluetoothCastDevice d) {
                        received.add(d);
                        return false;
                    }
                }));
        assertFalse(nullCheck.connect(null));
        assertEquals(1, received.size());
        assertNull(received.get(0));
    }

    @Test
    public void unhandledCallsFallBackToTheFirstDefault() throws RemoteException {
        IBluetoothAudioCast.Default first = new IBluetoothAudioCast.Default() {
            @Override
            public int getConnectionState(SemBluetoothCastDevice device) {
                return 7;
            }
        };
        // Only the first non-null default is accepted; null is refused, and a second default
        // returns false and leaves first in place.
        assertFalse(IBluetoothAudioCast.Stub.setDefaultImpl(null));
        assertTrue(IBluetoothAudioCast.Stub.setDefaultImpl(first));
        assertFalse(IBluetoothAudioCast.Stub.setDefaultImpl(new IBluetoothAudioCast.Default()));

        // A plain Binder handles no transaction codes, so the proxy built on it is expected to
        // answer from the default: 7 where first overrides, and Default's own false and null
        // elsewhere.
        IBluetoothAudioCast unhandled = IBluetoothAudioCast.Stub.asInterface(new Binder());
        assertEquals(7, unhandled.getConnectionState(fullDevice()));
        assertFalse(unhandled.connect(fullDevice()));
        assertNull(unhandled.getConnectedDevices());
    }
}
