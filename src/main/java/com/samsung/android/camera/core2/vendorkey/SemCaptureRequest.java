/*
 * Declares typed CaptureRequest keys for vendor-specific per-frame controls and gives helpers that
 * read and write them on a CaptureRequest.Builder. Each key pairs a metadata name with its value
 * type. Scalar keys pass primitive class objects such as Integer.TYPE, while the generic parameter
 * stays the boxed type. get and set first check the builder and the key, then delegate to the
 * builder and turn any Exception into a logged error: get then returns null and set simply
 * returns. The class keeps no state beyond its constant keys and log tag, so calls may come in any
 * order.
 */
package com.samsung.android.camera.core2.vendorkey;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.PublicKey;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Log;

/**
 * The class holds only static members, acting as a namespace for the keys and the two helpers.
 */
public final class SemCaptureRequest extends SemCameraMetadata {
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_BEAUTY_FACE_RETOUCH_LEVEL = new CaptureRequest.Key<>("samsung.android.control.beautyFaceRetouchLevel", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_BOKEH_BLUR_STRENGTH = new CaptureRequest.Key<>("samsung.android.control.bokehBlurStrength", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_BURST_SHOT_FPS = new CaptureRequest.Key<>("samsung.android.control.burstShotFps", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_CAPTURE_HINT = new CaptureRequest.Key<>("samsung.android.control.captureHint", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_COLOR_TEMPERATURE = new CaptureRequest.Key<>("samsung.android.control.colorTemperature", Integer.TYPE);
    /**
     * Boolean.TYPE is the primitive boolean class, and values still pass through the helpers as
     * Boolean objects.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Boolean> CONTROL_DUAL_CAMERA_DISABLE = new CaptureRequest.Key<>("samsung.android.control.dualCameraDisable", Boolean.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_LIGHT_CONDITION_ENABLE_MODE = new CaptureRequest.Key<>("samsung.android.control.lightConditionEnableMode", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_LIVE_HDR_LEVEL = new CaptureRequest.Key<>("samsung.android.control.liveHdrLevel", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_LIVE_HDR_MODE = new CaptureRequest.Key<>("samsung.android.control.liveHdrMode", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_METERING_MODE = new CaptureRequest.Key<>("samsung.android.control.meteringMode", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_MULTI_AF_MODE = new CaptureRequest.Key<>("samsung.android.control.multiAfMode", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_PAF_MODE = new CaptureRequest.Key<>("samsung.android.control.pafMode", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_RECORDING_MAX_FPS = new CaptureRequest.Key<>("samsung.android.control.recordingMaxFps", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_RECORDING_MOTION_SPEED_MODE = new CaptureRequest.Key<>("samsung.android.control.recordingMotionSpeedMode", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_REPEATING_REQUEST_HINT = new CaptureRequest.Key<>("samsung.android.control.repeatingRequestHint", Integer.TYPE);
    /**
     * Long.TYPE gives a 64-bit value, wider than the int-typed control keys around it.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Long> CONTROL_REQUEST_BUILD_NUMBER = new CaptureRequest.Key<>("samsung.android.control.requestBuildNumber", Long.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_SHOOTING_MODE = new CaptureRequest.Key<>("samsung.android.control.shootingMode", Integer.TYPE);
    /**
     * This key holds an array, so one request can carry several MeteringRectangle regions at once.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<MeteringRectangle[]> CONTROL_SUPER_SLOW_MOTION_AUTO_DETECT_REGIONS = new CaptureRequest.Key<>("samsung.android.control.superSlowMotionAutoDetectRegions", MeteringRectangle[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_SUPER_SLOW_MOTION_MODE = new CaptureRequest.Key<>("samsung.android.control.superSlowMotionMode", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_SUPER_SLOW_MOTION_TRIGGER = new CaptureRequest.Key<>("samsung.android.control.superSlowMotionTrigger", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Boolean> CONTROL_SW_VIDEO_STABILIZATION = new CaptureRequest.Key<>("samsung.android.control.swVideoStabilization", Boolean.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_TRANSIENT_ACTION = new CaptureRequest.Key<>("samsung.android.control.transientAction", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Boolean> CONTROL_VIDEO_BEAUTY_FACE = new CaptureRequest.Key<>("samsung.android.control.videoBeautyFace", Boolean.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_WB_LEVEL = new CaptureRequest.Key<>("samsung.android.control.wbLevel", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> CONTROL_ZOOM_IN_OUT_PHOTO = new CaptureRequest.Key<>("samsung.android.control.zoomInOutPhoto", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> LED_CURRENT = new CaptureRequest.Key<>("samsung.android.led.current", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> LED_MAX_TIME = new CaptureRequest.Key<>("samsung.android.led.maxTime", Integer.TYPE);
    /**
     * The pulse delay and width are long values, matching the Range<Long> bounds used for the
     * related characteristics entries.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Long> LED_PULSE_DELAY = new CaptureRequest.Key<>("samsung.android.led.pulseDelay", Long.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Long> LED_PULSE_WIDTH = new CaptureRequest.Key<>("samsung.android.led.pulseWidth", Long.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> LENS_FOCUS_LENS_POS = new CaptureRequest.Key<>("samsung.android.lens.focusLensPos", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> LENS_FOCUS_LENS_POS_STALL = new CaptureRequest.Key<>("samsung.android.lens.focusLensPosStall", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> LENS_OPTICAL_STABILIZATION_OPERATION_MODE = new CaptureRequest.Key<>("samsung.android.lens.opticalStabilizationOperationMode", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> SCALER_FLIP_MODE = new CaptureRequest.Key<>("samsung.android.scaler.flipMode", Integer.TYPE);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureRequest.Key<Integer> SENSOR_GAIN = new CaptureRequest.Key<>("samsung.android.sensor.gain", Integer.TYPE);
    /**
     * Log tag used by get and set for every error they report.
     */
    private static final String TAG = "SemCaptureRequest";

    /**
     * Reads the value currently set on the builder for key. A null result comes from a null
     * builder, a null key, an exception from builder.get, or from the builder having no value, and
     * callers cannot tell these apart.
     */
    public static <T> T get(CaptureRequest.Builder builder, CaptureRequest.Key<T> key) {
        if (builder == null) {
            Log.e(TAG, "IllegalArgumentException - builder must not be null");
            return null;
        }
        if (key == null) {
            Log.e(TAG, "IllegalArgumentException - key must not be null");
            return null;
        }
        // Any Exception from the builder is logged with the same "not supported" wording and
        // turned into null. Errors still propagate.
        try {
            return builder.get(key);
        } catch (Exception e) {
            Log.e(TAG, "UnsupportedOperationException - " + key + " is not supported");
            return null;
        }
    }

    /**
     * Writes value for key on the builder and reports problems only through the log. There is no
     * return value and no thrown exception, so a skipped or failed write cannot be detected by the
     * caller. For example, set(builder, null, 5) logs the key error and leaves the builder
     * untouched.
     */
    public static <T> void set(CaptureRequest.Builder builder, CaptureRequest.Key<T> key, T value) {
        if (builder == null) {
            Log.e(TAG, "IllegalArgumentException - builder must not be null");
        } else if (key == null) {
            Log.e(TAG, "IllegalArgumentException - key must not be null");
        } else {
            try {
                // The value is passed through unchanged, including null, and the builder decides
                // how to handle it.
                builder.set(key, value);
            } catch (Exception e) {
                // Every Exception from builder.set is swallowed after logging, whatever its type,
                // so later code runs as if the write had happened.
                Log.e(TAG, "UnsupportedOperationException - " + key + " is not supported");
            }
        }
    }
}
