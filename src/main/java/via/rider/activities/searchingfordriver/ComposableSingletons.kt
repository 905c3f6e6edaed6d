/*
 * Holds composable lambdas as single shared values: a decorative passenger icon sized from the
 * design-system theme and hidden from accessibility services, and three previews that render
 * SearchingForDriverComposable with fixed sample text and a payment method. The previews differ in
 * only one or two inputs, so together they show the baseline layout, long strings and a missing
 * arrival time. Since the lambdas are properties of an object, each is created once and then
 * reused wherever it is referenced.
 */
package via.rider.activities.searchingfordriver

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconSource
import com.pelvevan.design_system.atom.PlexIconFromResource
import ridewithvia.mts.maricopamet.R
import via.rider.features.payment_methods.model.PaymentMethodUiModel

// Shared composable lambdas of the searching-for-driver screen and its previews.
object `ComposableSingletons$SearchingForDriverComposableKt` {

    // Decorative passenger icon, hidden from accessibility services.
    @OptIn(ExperimentalComposeUiApi::class)
    val passengerIcon: @Composable () -> Unit = {
        PlexIconFromResource(
            R.drawable.ic_passenger,
            Modifier
                .size(ViaDesignSystemTheme.sizes.iconSize)
                .semantics { invisibleToUser() },
        )
    }

    /**
     * Baseline preview that passes every argument, including an arrival time of "10:47 AM".
     */
    val previewSearching: @Composable () -> Unit = {
        SearchingForDriverComposable(
            surgePricingSubtitle = "Searching for driver",
            startingLocation = "Somewhere",
            destination = "Somwehere Else",
            passengerLimitText = "X passengers",
            paymentMethodUiModel = PaymentMethodUiModel(
                IconSource.ResourceIcon(2131230982),
                "PayPal",
            ),
            estimatedTimeOfArrival = "10:47 AM",
        )
    }

    /**
     * Matches previewSearching except that the subtitle and destination are long, so the layout is
     * shown with much more text in those slots.
     */
    val previewLongTitle: @Composable () -> Unit = {
        SearchingForDriverComposable(
            surgePricingSubtitle = "Searching for driver also with a very long text",
            startingLocation = "Somewhere",
            destination = "Somwehere else with a very long character count",
            passengerLimitText = "X passengers",
            paymentMethodUiModel = PaymentMethodUiModel(
                IconSource.ResourceIcon(2131230982),
                "PayPal"
            ),
            estimatedTimeOfArrival = "10:47 AM",
        )
    }

    /**
     * Leaves out estimatedTimeOfArrival, so the composable's default value for that parameter is
     * used. The parameter must have a default for this call to compile.
     */
    val previewNoTime: @Composable () -> Unit = {
        SearchingForDriverComposable(
            surgePricingSubtitle = "Searching for driver",
            startingLocation = "Somewhere",
            destination = "Somwehere Else",
            passengerLimitText = "X passengers",
            paymentMethodUiModel = PaymentMethodUiModel(
                IconSource.ResourceIcon(2131230982),
                "PayPal"
            ),
        )
    }
}
