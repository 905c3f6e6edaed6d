/*
 * Carries an optional QR code and an autoScan flag, which default to null and false.
 */
package via.rider.eventbus.event

class QrScanEvent (
        val qrCode: String? = null,
        val autoScan: Boolean? = false,
)
