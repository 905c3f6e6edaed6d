package via.rider.features.extra_passengers.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.Modifier

/** [androidx.compose.ui.Modifier.() -> androidx.compose.ui.Modifier] implementation that
 * captures [androidx.compose.foundation.layout.ColumnScope] and applies
 * [androidx.compose.foundation.layout.ColumnScope.weight] with a weight of 1 and the default `fill`. */
internal class PassengersDrawerScreenPlusOneTypesDrawerContentClosure3x1x1(
    private val columnScope: ColumnScope,
) : (Modifier) -> Modifier {
    /**
     * weight is only callable inside ColumnScope, so the captured scope is brought in with with()
     * before the chain is extended.
     */
    override fun invoke(modifier: Modifier): Modifier = with(columnScope) {
        // Fill defaults to true, so this child takes the column's leftover height in proportion to
        // weight 1.
        modifier.weight(1f)
    }
}
