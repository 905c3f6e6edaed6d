/*
 * Holds a line color and the content color drawn on it, compared by value, so two instances with
 * the same pair are equal and hash alike.
 */
package via.rider.features.proposal.model

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.Color

@StabilityInferred(parameters = 1)
class LineColor(
    val lineColor: Color,
    val contentColor: Color,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LineColor) return false

        if (lineColor != other.lineColor) return false
        if (contentColor != other.contentColor) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same 31-based combine over both colors that equals compares.
        var result = lineColor.hashCode()
        result = 31 * result + contentColor.hashCode()
        return result
    }

    override fun toString(): String = "LineColor(lineColor=$lineColor, contentColor=$contentColor)"
}
