/*
 * Builds the searching-for-driver sheet as one full-width, padded column of text rows. Each
 * optional line is left out entirely when its value is null, so the sheet shrinks instead of
 * showing blank rows. The laid-out pixel height goes to the caller's callback, so a host can size
 * or offset other views around the sheet.
 */
package via.rider.activities.searchingfordriver

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.features.payment_methods.model.PaymentMethodUiModel

/**
 * The searching-for-driver sheet: the subtitle, the route from [startingLocation] to
 * [destination], the passengers, the payment method and, when known, the arrival time. Reports
 * its height through [onHeightChange] each time it is laid out.
 */
@Composable
fun SearchingForDriverComposable(
    surgePricingSubtitle: String,
    startingLocation: String?,
    destination: String?,
    passengerLimitText: String?,
    paymentMethodUiModel: PaymentMethodUiModel?,
    estimatedTimeOfArrival: String? = null,
    onHeightChange: (Int) -> Unit = {},
) {
    // onGloballyPositioned runs on every layout pass, so onHeightChange may get the same height
    // many times; the default callback ignores it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(ViaDesignSystemTheme.dimensions.contentPadding)
            .onGloballyPositioned { onHeightChange(it.size.height) },
    ) {
        Text(text = surgePricingSubtitle)
        startingLocation?.let { Text(text = it) }
        destination?.let { Text(text = it) }
        passengerLimitText?.let {
            Row(verticalAlignment = Alignment.CenterVertically) {
                `ComposableSingletons$SearchingForDriverComposableKt`.passengerIcon()
                Text(text = it)
            }
        }
        // The payment row needs both a model and a non-null label; a model without a label draws
        // nothing.
        paymentMethodUiModel?.label?.let { Text(text = it) }
        estimatedTimeOfArrival?.let { Text(text = it) }
    }
}
