/*
 * Closed set of scan modes as singleton objects, each overriding toString with a fixed display
 * label; NoneScan's label is upper case, unlike Full and Partial.
 */
package via.rider.features.live_activity.view_controller

sealed class ScanMode {
    data object FullScan : ScanMode() {
        override fun toString(): String = "Full"
    }

    data object PartialScan : ScanMode() {
        override fun toString(): String = "Partial"
    }

    data object NoneScan : ScanMode() {
        override fun toString(): String = "NONE"
    }

    data object QrScan : ScanMode() {
        override fun toString(): String = "QR"
    }
}
