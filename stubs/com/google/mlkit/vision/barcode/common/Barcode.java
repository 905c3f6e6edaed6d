// Stand-in for ML Kit barcode scanning (com.google.mlkit, not served by the registry). No barcode
// model is bundled here: scanning an image fails.
package com.google.mlkit.vision.barcode.common;

import androidx.annotation.Nullable;

/** A detected barcode. */
public class Barcode {
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_AZTEC = 4096;

    private final String rawValue;
    private final byte[] rawBytes;

    Barcode(String rawValue, byte[] rawBytes) {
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
