/*
 * Implements Material ButtonColors for call-to-action buttons. The enabled flag picks between the
 * enabled and disabled background and content colours, and each is returned as a remembered State.
 * Callers read the pressed, border and loading colours directly; border and loading are optional
 * and default to null. Two instances are equal when the five colours from enabledBackgroundColor
 * to pressedBackgroundColor match.
 */
package com.pelvevan.design_system.atom

import androidx.compose.material.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

@Immutable
class PlexCtaButtonColors(
    private val enabledBackgroundColor: Color,
    private val enabledContentColor: Color,
    private val disabledBackgroundColor: Color,
    private val disabledContentColor: Color,
    val pressedBackgroundColor: Color,
    val borderColor: Color? = null,
    val loadingColor: Color? = null
) : ButtonColors {
    @Composable
    override fun backgroundColor(enabled: Boolean): State<Color> {
        // rememberUpdatedState keeps one State across recompositions and updates its value when
        // enabled changes. For example, going from true to false swaps enabledBackgroundColor for
        // disabledBackgroundColor.
        return rememberUpdatedState(
            if (enabled) enabledBackgroundColor else disabledBackgroundColor
        )
    }

    @Composable
    override fun contentColor(enabled: Boolean): State<Color> {
        return rememberUpdatedState(
            if (enabled) enabledContentColor else disabledContentColor
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as PlexCtaButtonColors

        return when {
            enabledBackgroundColor != other.enabledBackgroundColor -> false
            enabledContentColor != other.enabledContentColor -> false
            disabledBackgroundColor != other.disabledBackgroundColor -> false
            disabledContentColor != other.disabledContentColor -> false
            pressedBackgroundColor != other.pressedBackgroundColor -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        // Folds the same five colours that equals compares, using a multiplier of 31, so equal
        // instances get equal hashes.
        var result = enabledBackgroundColor.hashCode()
        result = 31 * result + enabledContentColor.hashCode()
        result = 31 * result + disabledBackgroundColor.hashCode()
        result = 31 * result + disabledContentColor.hashCode()
        result = 31 * result + pressedBackgroundColor.hashCode()
        return result
    }
}
