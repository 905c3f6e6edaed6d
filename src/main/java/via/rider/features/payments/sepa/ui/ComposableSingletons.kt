package via.rider.features.payments.sepa.ui

import androidx.compose.runtime.Composable

/**
 * ComposableSingletons for the SEPA bottom sheet.
 */
internal object `ComposableSingletons$SepaBottomSheetKt` {
  // Empty composable content used by the bottom sheet.
  val lambda1: @Composable () -> Unit = {}
}
