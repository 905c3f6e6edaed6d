/*
 * Enumerates the three values FIXED, CUSTOM and DISABLED for manual input.
 */
package via.rider.frontend.entity.rider

enum class QRManualInput {
    FIXED,
    CUSTOM,
    DISABLED
}
