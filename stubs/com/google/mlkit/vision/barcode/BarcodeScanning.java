// Stand-in for ML Kit barcode scanning (com.google.mlkit, not served by the registry). No barcode
// model is bundled here: scanning an image fails.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Tasks;

public class BarcodeScanning {
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return image -> Tasks.forException(new UnsupportedOperationException("No barcode model is available"));
    }
}
