package via.rider.features.common.drawer

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.Modifier

/**
 * Modifier for modal drawers that wraps content height and caps it at the configured height.
 */
internal class MainDrawerModalDrawerClosure1x1x1(
    private val configuration: DrawerConfiguration
) : (Modifier) -> Modifier {

    // Builds a new chain from Modifier; the given modifier is not extended
    override fun invoke(modifier: Modifier): Modifier = Modifier
        .wrapContentHeight()
        .heightIn(max = configuration.height)

}
