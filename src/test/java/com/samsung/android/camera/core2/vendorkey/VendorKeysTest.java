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
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCaptureResult;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VendorKeysTest {

    @Test
    public void readsVendorCharacteristics() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(SemCameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {0, 1, 3});
        shadowOf(characteristics).set(SemCameraCharacteristics.SENSOR_GAIN_RANGE, Range.create(1, 16));

        assertArrayEquals(new int[] {0, 1, 3},
                SemCameraCharacteristics.get(characteristics, SemCameraCharacteristics.CONTROL_AE_AVAILABLE_MODES));
        assertEquals(Range.create(1, 16),
                SemCameraCharacteristics.get(characteristics, SemCameraCharacteristics.SENSOR_GAIN_RANGE));
        assertNull(SemCameraCharacteristics.get(characteristics, SemCameraCharacteristics.LED_CURRENT_RANGE));
        assertNull(SemCameraCharacteristics.get(null, SemCameraCharacteristics.SENSOR_GAIN_RANGE));
        assertNull(SemCameraCharacteristics.get(characteristics, null));
    }

    @Test
    public void listsTheSessionKeysThatTheCharacteristicsName() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        assertNull(SemCameraCharacteristics.getAvailableSessionKeys(characteristics));
        assertNull(SemCameraCharacteristics.getAvailableSessionKeys(null));

        int aeModeTag = CameraMetadataNative.getTag(CaptureRequest.CONTROL_AE_MODE.getName());
        shadowOf(characteristics).set(SemCameraCharacteristics.REQUEST_AVAILABLE_SESSION_KEYS, new int[] {aeModeTag});
        List<CaptureRequest.Key<?>> keys = SemCameraCharacteristics.getAvailableSessionKeys(characteristics);
        assertTrue(keys.contains(CaptureRequest.CONTROL_AE_MODE));
        for (CaptureRequest.Key<?> key : keys) {
            assertEquals(aeModeTag, CameraMetadataNative.getTag(key.getName()));
        }

        shadowOf(characteristics).set(SemCameraCharacteristics.REQUEST_AVAILABLE_SESSION_KEYS, new int[] {aeModeTag + 1});
        assertTrue(SemCameraCharacteristics.getAvailableSessionKeys(characteristics).isEmpty());
    }

    @Test
    public void writesAndReadsVendorRequestValues() {
        CaptureRequest.Builder builder = new CaptureRequest.Builder(new CameraMetadataNative(), false, -1, "0", Set.of());
        MeteringRectangle[] regions = {new MeteringRectangle(0, 0, 10, 10, 1)};
        SemCaptureRequest.set(builder, SemCaptureRequest.SENSOR_GAIN, 800);
        SemCaptureRequest.set(builder, SemCaptureRequest.CONTROL_REQUEST_BUILD_NUMBER, 42L);
        SemCaptureRequest.set(builder, SemCaptureRequest.CONTROL_SUPER_SLOW_MOTION_AUTO_DETECT_REGIONS, regions);

        assertEquals(Integer.valueOf(800), SemCaptureRequest.get(builder, SemCaptureRequest.SENSOR_GAIN));
        assertEquals(Long.valueOf(42), SemCaptureRequest.get(builder, SemCaptureRequest.CONTROL_REQUEST_BUILD_NUMBER));
        assertArrayEquals(regions,
                SemCaptureRequest.get(builder, SemCaptureRequest.CONTROL_SUPER_SLOW_MOTION_AUTO_DETECT_REGIONS));

        SemCaptureRequest.set(builder, null, 1);
        SemCaptureRequest.set(null, SemCaptureRequest.SENSOR_GAIN, 1);
        assertEquals(Integer.valueOf(800), SemCaptureRequest.get(builder, SemCaptureRequest.SENSOR_GAIN));
        assertNull(SemCaptureRequest.get(null, SemCaptureRequest.SENSOR_GAIN));
        assertNull(SemCaptureRequest.get(builder, null));
    }

    @Test
    public void readsVendorResultValues() {
        CaptureResult result = ShadowCaptureResult.newCaptureResult();
        shadowOf(result).set(SemCaptureResult.CONTROL_WB_LEVEL, 2);

        assertEquals(Integer.valueOf(2), SemCaptureResult.get(result, SemCaptureResult.CONTROL_WB_LEVEL));
        assertNull(SemCaptureResult.get(null, SemCaptureResult.CONTROL_WB_LEVEL));
        assertNull(SemCaptureResult.get(result, null));
    }
}
