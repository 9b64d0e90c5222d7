package com.samsung.android.camera.core2.vendorkey;

/**
 * Base of the vendor key holders: SemCameraCharacteristics, SemCaptureRequest and
 * SemCaptureResult.
 */
public abstract class SemCameraMetadata {
}
