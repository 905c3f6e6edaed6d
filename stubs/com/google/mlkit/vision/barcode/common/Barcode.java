// Stand-in for ML Kit barcode scanning (com.google.mlkit, not served by the registry). No barcode
// model is bundled here: it decodes with ZXing (com.google.zxing:core) instead, from the image's
// luminance (the Y plane of a camera frame).
package com.google.mlkit.vision.barcode.common;

import androidx.annotation.Nullable;

/** A detected barcode. */
public class Barcode {
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_AZTEC = 4096;

    private final String rawValue;
    private final byte[] rawBytes;

    public Barcode(String rawValue, byte[] rawBytes) {
        this.rawValue = rawValue;
        this.rawBytes = rawBytes;
    }

    @Nullable
    public String getRawValue() {
        return rawValue;
    }

    @Nullable
    public byte[] getRawBytes() {
        return rawBytes;
    }
}
