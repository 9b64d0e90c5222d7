/*
 * Declares a catalogue of vendor capture-result metadata keys and one static helper for reading
 * them. Each key is a CaptureResult.Key built from a dotted vendor tag name and the Java class its
 * value is read as. A caller passes a CaptureResult from the camera framework and one of these
 * constants, or any other key, to get. get checks both arguments, delegates to CaptureResult.get,
 * and turns null arguments and lookup exceptions into a logged null return. The class holds no
 * mutable state, and every key is a static final created once when the class initialises.
 */
package com.samsung.android.camera.core2.vendorkey;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.impl.PublicKey;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Log;

/**
 * Every member shown is static, so callers use it through the class name and never need an
 * instance; it inherits from SemCameraMetadata.
 */
public final class SemCaptureResult extends SemCameraMetadata {
    /**
     * Log tag for every error that get reports, so filtering logcat on it shows rejected arguments
     * and failed lookups together.
     */
    private static final String TAG = "SemCaptureResult";

    /**
     * Each key pairs an exact vendor tag name with a value class, and the name must match the tag
     * the camera publishes character for character or lookups find nothing. Keys declared with
     * int.class are still typed Integer, so a read returns a boxed value, or null when the result
     * does not carry the tag.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_TOUCH_AE_STATE =
            new CaptureResult.Key<>("samsung.android.control.touchAeState", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_TRANSIENT_ACTION =
            new CaptureResult.Key<>("samsung.android.control.transientAction", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_WB_LEVEL =
            new CaptureResult.Key<>("samsung.android.control.wbLevel", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_ZOOM_IN_OUT_PHOTO =
            new CaptureResult.Key<>("samsung.android.control.zoomInOutPhoto", int.class);
    /**
     * Int-valued keys for the bokeh and shooting-mode state come back as Integer, so unboxing a
     * null into an int field throws at the caller.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_BOKEH_STATE =
            new CaptureResult.Key<>("samsung.android.control.bokehState", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_SHOOTING_MODE =
            new CaptureResult.Key<>("samsung.android.control.shootingMode", int.class);
    /**
     * The three super slow motion keys (mode, state, trigger) are separate ints, so a caller
     * needing all three performs three independent lookups, any of which may yield null.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_SUPER_SLOW_MOTION_MODE =
            new CaptureResult.Key<>("samsung.android.control.superSlowMotionMode", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_SUPER_SLOW_MOTION_STATE =
            new CaptureResult.Key<>("samsung.android.control.superSlowMotionState", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_SUPER_SLOW_MOTION_TRIGGER =
            new CaptureResult.Key<>("samsung.android.control.superSlowMotionTrigger", int.class);
    /**
     * The only key whose value is a MeteringRectangle array, so a read returns region objects
     * rather than raw coordinates; an absent tag yields null, not an empty array.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<MeteringRectangle[]> CONTROL_SUPER_SLOW_MOTION_AUTO_DETECT_REGIONS =
            new CaptureResult.Key<>("samsung.android.control.superSlowMotionAutoDetectRegions",
                    MeteringRectangle[].class);
    /**
     * Live HDR mode, state and level are read as three separate Integer values from the same
     * result.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_LIVE_HDR_MODE =
            new CaptureResult.Key<>("samsung.android.control.liveHdrMode", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_LIVE_HDR_STATE =
            new CaptureResult.Key<>("samsung.android.control.liveHdrState", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_LIVE_HDR_LEVEL =
            new CaptureResult.Key<>("samsung.android.control.liveHdrLevel", int.class);
    /**
     * Keys declared with boolean.class read back as Boolean, which is null rather than false when
     * the tag is missing.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Boolean> CONTROL_DUAL_CAMERA_DISABLE =
            new CaptureResult.Key<>("samsung.android.control.dualCameraDisable", boolean.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_BOKEH_BLUR_STRENGTH =
            new CaptureResult.Key<>("samsung.android.control.bokehBlurStrength", int.class);
    /**
     * The DOF keys carry int arrays whose length the key does not fix, so callers indexing into
     * them need to check the length first.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<int[]> CONTROL_DOF_SINGLE_DATA =
            new CaptureResult.Key<>("samsung.android.control.dofSingleData", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<int[]> CONTROL_DOF_MULTI_INFO =
            new CaptureResult.Key<>("samsung.android.control.dofMultiInfo", int[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<int[]> CONTROL_DOF_MULTI_DATA =
            new CaptureResult.Key<>("samsung.android.control.dofMultiData", int[].class);
    /**
     * Beauty, brightness and EV compensation values are plain ints with no range enforced here;
     * any bounds come from whoever produces the result.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_BEAUTY_SCENE_INDEX =
            new CaptureResult.Key<>("samsung.android.control.beautySceneIndex", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_BEAUTY_FACE_RETOUCH_LEVEL =
            new CaptureResult.Key<>("samsung.android.control.beautyFaceRetouchLevel", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_BRIGHTNESS_VALUE =
            new CaptureResult.Key<>("samsung.android.control.brightnessValue", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_EV_COMPENSATION_VALUE =
            new CaptureResult.Key<>("samsung.android.control.evCompensationValue", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Boolean> CONTROL_VIDEO_BEAUTY_FACE =
            new CaptureResult.Key<>("samsung.android.control.videoBeautyFace", boolean.class);
    /**
     * Light condition and its enable mode are read as two independent Integer values.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_LIGHT_CONDITION =
            new CaptureResult.Key<>("samsung.android.control.lightCondition", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_LIGHT_CONDITION_ENABLE_MODE =
            new CaptureResult.Key<>("samsung.android.control.lightConditionEnableMode", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_MULTI_AF_MODE =
            new CaptureResult.Key<>("samsung.android.control.multiAfMode", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_PAF_MODE =
            new CaptureResult.Key<>("samsung.android.control.pafMode", int.class);
    /**
     * Another run of Boolean keys; the same null-for-missing rule applies to each.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Boolean> CONTROL_SW_VIDEO_STABILIZATION =
            new CaptureResult.Key<>("samsung.android.control.swVideoStabilization", boolean.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Boolean> CONTROL_SHUTTER_NOTIFICATION =
            new CaptureResult.Key<>("samsung.android.control.shutterNotification", boolean.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_FACTORY_DRAM_TEST_STATE =
            new CaptureResult.Key<>("samsung.android.control.factoryDramTestState", int.class);
    /**
     * Read as a 64-bit Long because the key uses long.class; reading it through an Integer-typed
     * key would not compile against this constant.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Long> CONTROL_REQUEST_BUILD_NUMBER =
            new CaptureResult.Key<>("samsung.android.control.requestBuildNumber", long.class);
    /**
     * Capture hint and object tracking state are single ints, boxed to Integer on read.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_CAPTURE_HINT =
            new CaptureResult.Key<>("samsung.android.control.captureHint", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Boolean> CONTROL_LENS_DIRTY_DETECT =
            new CaptureResult.Key<>("samsung.android.control.lensDirtyDetect", boolean.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_OBJECT_TRACKING_STATE =
            new CaptureResult.Key<>("samsung.android.control.objectTrackingState", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_REPEATING_REQUEST_HINT =
            new CaptureResult.Key<>("samsung.android.control.repeatingRequestHint", int.class);
    /**
     * Colour temperature, metering mode and the recording and burst rate keys are plain Integer
     * values; the key adds no unit or range.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_COLOR_TEMPERATURE =
            new CaptureResult.Key<>("samsung.android.control.colorTemperature", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_METERING_MODE =
            new CaptureResult.Key<>("samsung.android.control.meteringMode", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_RECORDING_MOTION_SPEED_MODE =
            new CaptureResult.Key<>("samsung.android.control.recordingMotionSpeedMode", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_RECORDING_MAX_FPS =
            new CaptureResult.Key<>("samsung.android.control.recordingMaxFps", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> CONTROL_BURST_SHOT_FPS =
            new CaptureResult.Key<>("samsung.android.control.burstShotFps", int.class);
    /**
     * The only String-valued key in the catalogue.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<String> JPEG_IMAGE_UNIQUE_ID =
            new CaptureResult.Key<>("samsung.android.jpeg.imageUniqueId", String.class);
    /**
     * Both debug-info keys return raw byte arrays as the result holds them; nothing in this class
     * parses their contents.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<byte[]> JPEG_IMAGE_DEBUG_INFO_APP5 =
            new CaptureResult.Key<>("samsung.android.jpeg.imageDebugInfoApp5", byte[].class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<byte[]> JPEG_IMAGE_DEBUG_INFO_APP4 =
            new CaptureResult.Key<>("samsung.android.jpeg.imageDebugInfoApp4", byte[].class);
    /**
     * The LED group mixes types: current and max time are Integer, while pulse delay and width are
     * Long, so each must be read through its own constant.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> LED_CURRENT =
            new CaptureResult.Key<>("samsung.android.led.current", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> LED_MAX_TIME =
            new CaptureResult.Key<>("samsung.android.led.maxTime", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Long> LED_PULSE_DELAY =
            new CaptureResult.Key<>("samsung.android.led.pulseDelay", long.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Long> LED_PULSE_WIDTH =
            new CaptureResult.Key<>("samsung.android.led.pulseWidth", long.class);
    /**
     * Focus lens position and its stall variant are separate Integer reads.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> LENS_FOCUS_LENS_POS =
            new CaptureResult.Key<>("samsung.android.lens.focusLensPos", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> LENS_FOCUS_LENS_POS_STALL =
            new CaptureResult.Key<>("samsung.android.lens.focusLensPosStall", int.class);
    /**
     * Returns an int array of unspecified length, like the DOF keys.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<int[]> LENS_INFO_CURRENT_INFO =
            new CaptureResult.Key<>("samsung.android.lens.info.currentInfo", int[].class);
    /**
     * Focal length in 35mm film and the stabilisation operation mode are Integer values.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> LENS_INFO_FOCAL_LENGTH_IN_35MM_FILM =
            new CaptureResult.Key<>("samsung.android.lens.info.focalLengthIn35mmFilm", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> LENS_OPTICAL_STABILIZATION_OPERATION_MODE =
            new CaptureResult.Key<>("samsung.android.lens.opticalStabilizationOperationMode", int.class);
    /**
     * Flip mode and sensor gain are plain Integer keys.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> SCALER_FLIP_MODE =
            new CaptureResult.Key<>("samsung.android.scaler.flipMode", int.class);
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<Integer> SENSOR_GAIN =
            new CaptureResult.Key<>("samsung.android.sensor.gain", int.class);
    /**
     * Sensor multi-luminances come back as an int array, null when the tag is absent.
     */
    @PublicKey
    @SamsungVendorKey
    public static final CaptureResult.Key<int[]> SENSOR_MULTILUMINANCES =
            new CaptureResult.Key<>("samsung.android.sensor.multiLuminances", int[].class);


    /**
     * Reads one key from a capture result. For example, with CONTROL_TOUCH_AE_STATE on a result
     * holding 2, it returns Integer 2; without that tag, it returns null.
     */
    public static <T> T get(CaptureResult result, CaptureResult.Key<T> key) {
        // A null result is logged and answered with null instead of an exception, so callers
        // handle it like any missing value.
        if (result == null) {
            Log.e(TAG, "IllegalArgumentException - captureResult must not be null");
            return null;
        }
        // A null key is treated the same way and never reaches result.get.
        if (key == null) {
            Log.e(TAG, "IllegalArgumentException - key must not be null");
            return null;
        }
        // Starts as null so that when the catch branch runs, the method still falls through to
        // return null.
        T value = null;
        try {
            // Any Exception thrown by the lookup is caught here, whatever its type, and the log
            // line always words it as the key being unsupported.
            value = result.get(key);
        } catch (Exception e) {
            Log.e(TAG, "UnsupportedOperationException - " + key + " is not supported");
        }
        // A null return covers four cases: null result, null key, an absent tag, or a thrown
        // exception. Callers cannot tell which happened except from the log.
        return value;
    }
}
