package via.rider.features.payment_methods.model

import com.pelvevan.design_system.atom.IconSource

/**
 * UI model for displaying a payment method in the UI.
 *
 * - [typeIcon] is the icon of the payment method type
 * - [label] is the display text
 */

data class PaymentMethodUiModel(
    val typeIcon: IconSource<*>?,
    val label: String?,
) {
    /**
     * Passed to the mapper to choose the icon size; the current-method view uses Small.
     */
    enum class PaymentMethodIconSize {
        Large,
        Small,
    }
}
