/*
 * Modifier transform that adds status-bar inset padding to the given chain; ModalDrawerContent
 * applies it only when configured.
 */
package via.rider.features.common.drawer

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.ui.Modifier

internal object ModalDrawerStatusBarPadding : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier = modifier.statusBarsPadding()
}
