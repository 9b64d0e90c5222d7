/*
 * Tests the Sem helpers that read and write vendor camera keys on characteristics, capture
 * requests and capture results. Values are placed and read through Robolectric's camera shadows
 * and hidden constructors. Each get and set is also checked with a null container or a null key,
 * which the tests expect to yield null or leave values unchanged. One test swaps in a shadow that
 * gives each key name a tag, so a tag array can be turned back into session request keys.
 */
package com.samsung.android.camera.core2.vendorkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Range;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraMetadataNative;
import org.robolectric.shadows.ShadowCaptureResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VendorKeysTest {

    /** The camera device's part: each key name has its own tag, vendor names from 0x80000000. */
    @Implements(value = CameraMetadataNative.class, isInAndroidSdk = false)
    public static class ShadowTaggedMetadataNative extends ShadowCameraMetadataNative {
        /**
         * Tags handed out so far, keyed by name; a name keeps its tag once assigned.
         */
        private static final Map<String, Integer> sTags = new HashMap<>();

        @Implementation
        protected static int nativeGetTagFromKey(String keyName, long vendorId) {
            // The map size is read before the new entry is inserted, so numbering is by first
            // request. A first platform name gets 0; a "samsung." name requested second gets
            // 0x80000000 + 1, which is negative as an int.
            return sTags.computeIfAbsent(keyName,
                    name -> (name.startsWith("samsung.") ? 0x80000000 : 0) + sTags.size());
        }
    }

    /**
     * Uses the tag the metadata layer assigns to the key's name, the same one a session key list
     * would carry.
     */
    private static int tag(CaptureRequest.Key<?> key) {
        return CameraMetadataNative.getTag(key.getName());
    }

    @Test
    public void readsVendorCharacteristics() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Values are set straight into the shadowed characteristics, so only the helper's read
        // path is tested.
        shadowOf(characteristics).set(SemCameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {0, 1, 3});
        shadowOf(characteristics).set(SemCameraCharacteristics.SENSOR_GAIN_RANGE, Range.create(1, 16));

        assertArrayEquals(new int[] {0, 1, 3},
                SemCameraCharacteristics.get(characteristics, SemCameraCharacteristics.CONTROL_AE_AVAILABLE_MODES));
        assertEquals(Range.create(1, 16),
                SemCameraCharacteristics.get(characteristics, SemCameraCharacteristics.SENSOR_GAIN_RANGE));
        // A key that was never set reads as null, and so does a call with null characteristics or
        // a null key.
        assertNull(SemCameraCharacteristics.get(characteristics, SemCameraCharacteristics.LED_CURRENT_RANGE));
        assertNull(SemCameraCharacteristics.get(null, SemCameraCharacteristics.SENSOR_GAIN_RANGE));
        assertNull(SemCameraCharacteristics.get(characteristics, null));
    }

    @Test
    @Config(shadows = ShadowTaggedMetadataNative.class)
    public void listsTheSessionKeysThatTheCharacteristicsName() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(SemCameraCharacteristics.REQUEST_AVAILABLE_SESSION_KEYS, new int[] {
                tag(CaptureRequest.CONTROL_AE_MODE), tag(SemCaptureRequest.CONTROL_SHOOTING_MODE),
                tag(CaptureRequest.CONTROL_AF_MODE)});
        // Each tag is expected to map back to its request key, platform and vendor alike; order is
        // not checked, hence the set comparison.
        List<CaptureRequest.Key<?>> keys = SemCameraCharacteristics.getAvailableSessionKeys(characteristics);
        assertEquals(3, keys.size());
        assertEquals(Set.of(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AF_MODE,
                SemCaptureRequest.CONTROL_SHOOTING_MODE), Set.copyOf(keys));

        // A tag that matches no known key is skipped, giving an empty list rather than null.
        shadowOf(characteristics).set(SemCameraCharacteristics.REQUEST_AVAILABLE_SESSION_KEYS,
                new int[] {Integer.MAX_VALUE});
        assertTrue(SemCameraCharacteristics.getAvailableSessionKeys(characteristics).isEmpty());

        // Characteristics with no session key entry, or null characteristics, give null rather
        // than an empty list.
        assertNull(SemCameraCharacteristics.getAvailableSessionKeys(
                ShadowCameraCharacteristics.newCameraCharacteristics()));
        assertNull(SemCameraCharacteristics.getAvailableSessionKeys(null));
    }

    @Test
    public void writesAndReadsVendorRequestValues() {
        // Builds a request builder directly over empty metadata, so nothing but the helper's set
        // calls puts values in it.
        CaptureRequest.Builder builder = new CaptureRequest.Builder(new CameraMetadataNative(), false, -1, "0", Set.of());
        MeteringRectangle[] regions = {new MeteringRectangle(0, 0, 10, 10, 1)};
        // Covers three value types, an Integer, a Long and a MeteringRectangle array, each read
        // back as written.
        SemCaptureRequest.set(builder, SemCaptureRequest.SENSOR_GAIN, 800);
        SemCaptureRequest.set(builder, SemCaptureRequest.CONTROL_REQUEST_BUILD_NUMBER, 42L);
        SemCaptureRequest.set(builder, SemCaptureRequest.CONTROL_SUPER_SLOW_MOTION_AUTO_DETECT_REGIONS, regions);

        assertEquals(Integer.valueOf(800), SemCaptureRequest.get(builder, SemCaptureRequest.SENSOR_GAIN));
        assertEquals(Long.valueOf(42), SemCaptureRequest.get(builder, SemCaptureRequest.CONTROL_REQUEST_BUILD_NUMBER));
        assertArrayEquals(regions,
                SemCaptureRequest.get(builder, SemCaptureRequest.CONTROL_SUPER_SLOW_MOTION_AUTO_DETECT_REGIONS));

        // A null key or a null builder makes set do nothing: the gain read next is still 800.
        SemCaptureRequest.set(builder, null, 1);
        SemCaptureRequest.set(null, SemCaptureRequest.SENSOR_GAIN, 1);
        assertEquals(Integer.valueOf(800), SemCaptureRequest.get(builder, SemCaptureRequest.SENSOR_GAIN));
        assertNull(SemCaptureRequest.get(null, SemCaptureRequest.SENSOR_GAIN));
        assertNull(SemCaptureRequest.get(builder, null));
    }

    @Test
    public void readsVendorResultValues() {
        CaptureResult result = ShadowCaptureResult.newCaptureResult();
        // Sets a vendor value on the shadowed result so only SemCaptureResult.get is exercised.
        shadowOf(result).set(SemCaptureResult.CONTROL_WB_LEVEL, 2);

        assertEquals(Integer.valueOf(2), SemCaptureResult.get(result, SemCaptureResult.CONTROL_WB_LEVEL));
        assertNull(SemCaptureResult.get(null, SemCaptureResult.CONTROL_WB_LEVEL));
        assertNull(SemCaptureResult.get(result, null));
    }
}
