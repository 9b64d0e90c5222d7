/*
 * Checks SemDeviceInfo against its parcel form, its type and flag strings, and the flag queries.
 * The round trip sets every field, writes, rewinds and reads back through CREATOR, then compares
 * toString and a few getters.
 */
package android.hardware.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SemDeviceInfoTest {

    @Test
    public void crossesAParcelWithEveryField() {
        SemDeviceInfo info = new SemDeviceInfo(SemDeviceInfo.WIFI_DISPLAY_P2P, "key", "id", "TV", "provider",
                "uri://p", "session", 3);
        info.setP2pMacAddress("02:00:00:00:00:01");
        info.setIpAddress("ip-address");
        info.setPinRequest(true);
        info.setPendingRequest(true);
        info.addFlag(SemDeviceInfo.FLAG_NFC | SemDeviceInfo.FLAG_SUPPORT_SWITCHING);
        info.setUri("content://u");
        info.setOption("opt");
        info.setDlnaConnectionState(SemDeviceInfo.DLNA_STATE_CONNECTED);
        info.setDlnaPlayerType(2);
        info.setDlnaUid("uid");
        info.setRemoteDisplayState(SemDeviceInfo.REMOTE_DISPLAY_RESUMED);
        info.setPort("7236");
        info.setDlnaSupportTypes(5);
        info.setViewMode("land");
        info.disableSwitchingMode(true);

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Reading starts where the position is, so the parcel is rewound to the start of what was
        // written.
        parcel.setDataPosition(0);
        SemDeviceInfo copy = SemDeviceInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Equal strings show that every field toString prints survived the trip.
        assertEquals(info.toString(), copy.toString());
        assertEquals("uid", copy.getDlnaUid());
        assertEquals(5, copy.getDlnaSupportTypes());
        // The switching flag was added, yet disableSwitchingMode(true) set before writing still
        // makes the copy report false, so the override crosses the parcel too.
        assertFalse(copy.isSwitchingMode());
    }

    @Test
    public void describesTypeAndFlags() {
        SemDeviceInfo info = new SemDeviceInfo(SemDeviceInfo.DLNA, "k");
        assertEquals("DLNA", info.typeToString(SemDeviceInfo.DLNA));
        assertEquals("CAST", info.typeToString(7));
        // A type code without a name, 8 here, is expected to render as NONE.
        assertEquals("NONE", info.typeToString(8));
        // 9 has two bits set and both names follow NORMAL, in this order.
        assertEquals("NORMAL, FLAG_NFC, FLAG_AUDIO_ONLY", info.flagToString(9));
        // Two set bits are expected to yield a single name here.
        assertEquals("NORMAL, FLAG_SUPPORT_DEX_AUTO_RUN", info.flagToString(4096 | 8192));
        assertTrue(info.toString().startsWith("SemDeviceInfo  = {connectType = DLNA, key = k"));
    }

    @Test
    public void flagBitsDriveTheModeQueries() {
        SemDeviceInfo info = new SemDeviceInfo(SemDeviceInfo.FLAG_NFC);
        info.addFlag(SemDeviceInfo.FLAG_AUDIO_ONLY | SemDeviceInfo.FLAG_SUPPORT_SWITCHING);
        assertTrue(info.isNfcMode() && info.isAudioOnlyMode() && info.isSwitchingMode());
        assertFalse(info.isSideSyncMode() || info.isDexOnPcMode());

        info.removeFlag(SemDeviceInfo.FLAG_AUDIO_ONLY);
        assertFalse(info.isAudioOnlyMode());
        assertTrue(info.isNfcMode());

        info.disableSwitchingMode(true);
        assertFalse(info.isSwitchingMode());
        // flagToString works on the int it is given, 25 & ~8 = 17, not on the instance, so the
        // disabled override does not drop the switching name.
        assertTrue(info.flagToString(25 & ~8).contains("FLAG_SUPPORT_SWITCHING"));
        info.disableSwitchingMode(false);
        assertTrue(info.isSwitchingMode());
    }
}
