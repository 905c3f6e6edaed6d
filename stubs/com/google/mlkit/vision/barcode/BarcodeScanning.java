// Stand-in for ML Kit barcode scanning (com.google.mlkit, not served by the registry). No barcode
// model is bundled here: it decodes with ZXing (com.google.zxing:core) instead, from the image's
// luminance (the Y plane of a camera frame).
package com.google.mlkit.vision.barcode;

import android.media.Image;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanning {
    /** A scanner of the options' formats: the codes found in an image, none when it shows none. */
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int format : options.formats) {
            formats.add(format == Barcode.FORMAT_AZTEC ? BarcodeFormat.AZTEC : BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        return image -> {
            try {
                Result code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(luminance(image.getMediaImage()))), hints);
                return Tasks.forResult(Collections.singletonList(new Barcode(code.getText(), code.getRawBytes())));
            } catch (NotFoundException e) {
                return Tasks.forResult(Collections.emptyList());
            } catch (ReaderException e) {
                return Tasks.forException(e);
            }
        };
    }

    private static PlanarYUVLuminanceSource luminance(Image image) {
        Image.Plane y = image.getPlanes()[0];
        ByteBuffer buffer = y.getBuffer().duplicate();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return new PlanarYUVLuminanceSource(data, y.getRowStride(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
    }
}
