// Stand-in for ML Kit barcode scanning (com.google.mlkit, not served by the registry). No barcode
// model is bundled here: it decodes with ZXing (com.google.zxing:core) instead, from the image's
// luminance (the Y plane of a camera frame).
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface BarcodeScanner {
    Task<List<Barcode>> process(InputImage image);
}
