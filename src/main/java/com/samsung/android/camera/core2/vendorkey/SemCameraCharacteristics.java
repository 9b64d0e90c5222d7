/*
 * Declares typed CameraCharacteristics keys for vendor-specific static camera properties, plus
 * lookups that return null instead of throwing. Each key pairs a metadata name string with the
 * Java type it is read as. Generic types such as Range<Integer> use a TypeReference because they
 * have no class literal. Callers pass a CameraCharacteristics instance and one of these keys to
 * get, which turns null arguments or a failing lookup into a logged error and a null result.
 * getAvailableSessionKeys reads the session-keys entry and returns it as capture request keys,
 * again giving null on any failure.
 */
package com.samsung.android.camera.core2.vendorkey;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.PublicKey;
import android.hardware.camera2.utils.TypeReference;
import android.util.Log;
import android.util.Range;
import android.util.Size;

import java.util.List;

/**
 * The class holds only static members: constant keys, a log tag and two static helpers, so calls
 * share no mutable state.
 */
public final class SemCameraCharacteristics extends SemCameraMetadata {
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> CONTROL_AE_AVAILABLE_MODES = new CameraCharacteristics.Key<>("samsung.android.control.aeAvailableModes", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> CONTROL_AF_AVAILABLE_MODES = new CameraCharacteristics.Key<>("samsung.android.control.afAvailableModes", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> CONTROL_AVAILABLE_BURST_SHOT_FPS = new CameraCharacteristics.Key<>("samsung.android.control.availableBurstShotFps", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> CONTROL_AVAILABLE_EFFECTS = new CameraCharacteristics.Key<>("samsung.android.control.availableEffects", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> CONTROL_AVAILABLE_FEATURES = new CameraCharacteristics.Key<>("samsung.android.control.availableFeatures", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> CONTROL_AWB_AVAILABLE_MODES = new CameraCharacteristics.Key<>("samsung.android.control.awbAvailableModes", int[].class);
    /**
     * Because of erasure there is no Range<Integer>.class, so an anonymous TypeReference subclass
     * records the full generic type for the key.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<Range<Integer>> CONTROL_COLOR_TEMPERATURE_RANGE = new CameraCharacteristics.Key<>("samsung.android.control.colorTemperatureRange", new TypeReference<Range<Integer>>() {
    });
    /**
     * The same TypeReference approach covers an array of ranges, so one entry can list several
     * min/max pairs instead of a single Range.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<Range<Integer>[]> CONTROL_EFFECT_AE_AVAILABLE_TARGET_FPS_RANGES = new CameraCharacteristics.Key<>("samsung.android.control.effectAeAvailableTargetFpsRanges", new TypeReference<Range<Integer>[]>() {
    });
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> CONTROL_LIVE_HDR_AVAILABLE_MODES = new CameraCharacteristics.Key<>("samsung.android.control.liveHdrAvailableModes", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<Range<Integer>> CONTROL_LIVE_HDR_LEVEL_RANGE = new CameraCharacteristics.Key<>("samsung.android.control.liveHdrLevelRange", new TypeReference<Range<Integer>>() {
    });
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> CONTROL_METERING_AVAILABLE_MODES = new CameraCharacteristics.Key<>("samsung.android.control.meteringAvailableMode", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> CONTROL_MULTI_AF_AVAILABLE_MODES = new CameraCharacteristics.Key<>("samsung.android.control.multiAfAvailableModes", int[].class);
    /**
     * The type argument is the boxed Boolean while the class passed is the primitive
     * boolean.class, and get hands back a Boolean that is null when the lookup fails.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<Boolean> CONTROL_PAF_AVAILABLE = new CameraCharacteristics.Key<>("samsung.android.control.pafAvailableMode", boolean.class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<Range<Integer>> CONTROL_WB_LEVEL_RANGE = new CameraCharacteristics.Key<>("samsung.android.control.wbLevelRange", new TypeReference<Range<Integer>>() {
    });
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> DEPTH_AVAILABLE_DEPTH_STREAM_CONFIGURATIONS = new CameraCharacteristics.Key<>("samsung.android.depth.availableDepthStreamConfigurations", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<Size[]> JPEG_AVAILABLE_THUMBNAIL_SIZES = new CameraCharacteristics.Key<>("samsung.android.jpeg.availableThumbnailSizes", Size[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<Range<Integer>> LED_CURRENT_RANGE = new CameraCharacteristics.Key<>("samsung.android.led.currentRange", new TypeReference<Range<Integer>>() {
    });
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<Range<Integer>> LED_MAX_TIME_RANGE = new CameraCharacteristics.Key<>("samsung.android.led.maxTimeRange", new TypeReference<Range<Integer>>() {
    });
    /**
     * The pulse delay and width ranges use Long bounds, while the other ranges here use Integer.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<Range<Long>> LED_PULSE_DELAY_RANGE = new CameraCharacteristics.Key<>("samsung.android.led.pulseDelayRange", new TypeReference<Range<Long>>() {
    });
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<Range<Long>> LED_PULSE_WIDTH_RANGE = new CameraCharacteristics.Key<>("samsung.android.led.pulseWidthRange", new TypeReference<Range<Long>>() {
    });
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION_OPERATION_MODES = new CameraCharacteristics.Key<>("samsung.android.lens.info.availableOpticalStabilizationOperationMode", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<float[]> LENS_INFO_HORIZONTAL_VIEW_ANGLES = new CameraCharacteristics.Key<>("samsung.android.lens.info.horizontalViewAngles", float[].class);
    /**
     * A single Float, unlike the float array of the horizontal angles key above.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<Float> LENS_INFO_VERTICAL_VIEW_ANGLE = new CameraCharacteristics.Key<>("samsung.android.lens.info.verticalViewAngle", float.class);
    /**
     * The entry is read as raw ints, not as keys. getAvailableSessionKeys hands this key to
     * getAvailableSamsungKeyList, whose declared return type is a list of CaptureRequest.Key
     * objects.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> REQUEST_AVAILABLE_SESSION_KEYS = new CameraCharacteristics.Key<>("samsung.android.request.availableSessionKeys", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> SCALER_AVAILABLE_HIGH_SPEED_VIDEO_CONFIGURATIONS = new CameraCharacteristics.Key<>("samsung.android.scaler.availableHighSpeedVideoConfigurations", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> SCALER_AVAILABLE_IRIS_STREAM_CONFIGURATIONS = new CameraCharacteristics.Key<>("samsung.android.scaler.availableIrisStreamConfigurations", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> SCALER_AVAILABLE_PICTURE_STREAM_CONFIGURATIONS = new CameraCharacteristics.Key<>("samsung.android.scaler.availablePictureStreamConfigurations", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> SCALER_AVAILABLE_PREVIEW_STREAM_CONFIGURATIONS = new CameraCharacteristics.Key<>("samsung.android.scaler.availablePreviewStreamConfigurations", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> SCALER_AVAILABLE_THUMBNAIL_STREAM_CONFIGURATIONS = new CameraCharacteristics.Key<>("samsung.android.scaler.availableThumbnailStreamConfigurations", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> SCALER_AVAILABLE_VIDEO_CONFIGURATIONS = new CameraCharacteristics.Key<>("samsung.android.scaler.availableVideoConfigurations", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<int[]> SCALER_FLIP_AVAILABLE_MODES = new CameraCharacteristics.Key<>("samsung.android.scaler.flipAvailableModes", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CameraCharacteristics.Key<Range<Integer>> SENSOR_GAIN_RANGE = new CameraCharacteristics.Key<>("samsung.android.sensor.gainRange", new TypeReference<Range<Integer>>() {
    });
    /**
     * Log tag shared by both helpers so their errors can be filtered together.
     */
    private static final String TAG = "SemCameraCharacteristics";

    /**
     * Returns the entry for key, or null in three checked cases: a null cameraCharacteristics, a
     * null key, or an Exception from the lookup. A null can also come straight from
     * cameraCharacteristics.get when the device has no such entry, so callers cannot tell a
     * missing entry from a failure. For example, get(null, CONTROL_AE_AVAILABLE_MODES) logs one
     * line and returns null without touching the key.
     */
    public static <T> T get(CameraCharacteristics cameraCharacteristics, CameraCharacteristics.Key<T> key) {
        if (cameraCharacteristics == null) {
            Log.e(TAG, "IllegalArgumentException - cameraCharacteristics must not be null");
            return null;
        }
        if (key == null) {
            Log.e(TAG, "IllegalArgumentException - key must not be null");
            return null;
        }
        // Any Exception, whatever its real type, is logged with the same "not supported" wording.
        // Errors are not caught here, unlike in getAvailableSessionKeys.
        try {
            return cameraCharacteristics.get(key);
        } catch (Exception e) {
            Log.e(TAG, "UnsupportedOperationException - " + key + " is not supported");
            return null;
        }
    }

    /**
     * There is no null check on cameraCharacteristics. A null argument throws NullPointerException
     * inside the try, and that exception is caught and returned as null like any other failure.
     */
    public static List<CaptureRequest.Key<?>> getAvailableSessionKeys(CameraCharacteristics cameraCharacteristics) {
        // Java has no class literal for the parameterized CaptureRequest.Key<?>, so the raw class
        // is cast through Class<?>. The cast is unchecked and changes only the static type.
        Class<CaptureRequest.Key<?>> cls = (Class<CaptureRequest.Key<?>>) (Class<?>) CaptureRequest.Key.class;
        try {
            // Passes the request class, the key class to build and the characteristics entry that
            // holds the raw session-key list.
            return cameraCharacteristics.getAvailableSamsungKeyList(CaptureRequest.class, cls, REQUEST_AVAILABLE_SESSION_KEYS);
        } catch (Exception | Error e) {
            Log.e(TAG, "UnsupportedOperationException");
            return null;
        }
    }
}
