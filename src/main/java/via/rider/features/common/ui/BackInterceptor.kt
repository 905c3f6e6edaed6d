package via.rider.features.common.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

/**
 * While in the composition, a back press runs [onBack] instead of the default back handling.
 */
@Composable
fun BackInterceptor(onBack: () -> Unit) {
    BackHandler(enabled = true, onBack = onBack)
}
