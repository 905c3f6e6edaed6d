/*
 * Runs each CameraX frame through an ML Kit barcode scanner limited to QR and Aztec formats and
 * reports every decoded barcode to the listener given at construction. Each frame's ImageProxy is
 * closed when the scanning task completes, whether it succeeded or failed, so the next frame can
 * be delivered. Failures are only logged.
 */
package via.rider.components

import android.annotation.SuppressLint
import android.util.Base64
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import via.rider.infra.logging.ViaLogger

class QrCodeAnalyzer(private val barcodeListener: QrCodeResultListener) : ImageAnalysis.Analyzer {

    private var scannerOptions: BarcodeScannerOptions =
            BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(Barcode.FORMAT_QR_CODE, Barcode.FORMAT_AZTEC)
                    .build()

    private val barcodeScanner: BarcodeScanner = BarcodeScanning.getClient(scannerOptions)

    private fun onFailure(ex: Exception) {
        logger.warning("Unable to process QR code", ex)
    }

    private fun closeProxy(proxy: ImageProxy, result: Task<List<Barcode>>) {
        proxy.close()
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        // Frames without a media image are closed right away.
        if (mediaImage != null) {
            val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            barcodeScanner.process(image)
                    .addOnSuccessListener {
                        for (barcode in it) {
                            // The decoded text is preferred; when it is null, the raw bytes are
                            // sent as Base64 with default flags, and an empty string is sent if
                            // that also yields null. A frame with several barcodes calls the
                            // listener once for each.
                            barcodeListener.onQrCodeDetected(barcode.rawValue ?: Base64.encodeToString(barcode.rawBytes, 0) ?: "")
                        }
                    }
                    .addOnFailureListener { onFailure(it) }
                    .addOnCompleteListener { closeProxy(imageProxy, it) }
        } else {
            imageProxy.close()
        }
    }

    interface QrCodeResultListener {
        fun onQrCodeDetected(qrCode: String)
    }

    companion object {
        private val logger = ViaLogger.getLogger(QrCodeAnalyzer::class.java)
    }
}
