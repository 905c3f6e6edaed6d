/*
 * Adds bottom padding of interItemSpacing, read as dp, to whatever modifier it is given, as a
 * reusable modifier function.
 */
package via.rider.features.common.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PaddingBottomModifier(
    private val interItemSpacing: Float,
) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier) = modifier.padding(bottom = interItemSpacing.dp)
}
