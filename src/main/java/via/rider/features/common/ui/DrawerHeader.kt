/*
 * Draws a full-width header bar with an optional title, optional leading and trailing slots and an
 * optional bottom shadow. Each slot reports its measured pixel size into remembered state after
 * layout. The title's start and end padding is derived from those sizes, so the text stays clear
 * of the slots. Both sizes start at zero, so the first pass lays the title out without margins,
 * and a recomposition follows once the slots report their sizes.
 */
package via.rider.features.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaColors
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.helpers.pxToDp

@Composable
fun DrawerHeader(
    modifier: Modifier = Modifier,
    backgroundColor: Color = ViaDesignSystemTheme.colors.background,
    title: String? = null,
    titleStyle: TextStyle = ViaDesignSystemTheme.labels.title,
    dropShadow: Boolean = false,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null
) {
    // The sizes survive recomposition and change only in the onGloballyPositioned callbacks below.
    // A slot that is null keeps its size at IntSize.Zero, and its margin is skipped anyway.
    var leadingSize by remember { mutableStateOf(IntSize.Zero) }
    var trailingSize by remember { mutableStateOf(IntSize.Zero) }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .run {
                // When dropShadow is false the chain passes through unchanged. Otherwise the
                // shadow modifier is added ahead of the background and padding.
                if (dropShadow)
                    this.then(
                        Modifier.bottomShadow(
                            ViaColors.nearBlack.copy(alpha = 0.1f),
                            0.dp,
                            4.dp,
                            2.dp
                        )
                    )
                else
                    this
            }
            .background(backgroundColor)
            .padding(horizontal = ViaDesignSystemTheme.dimensions.spacing)
            .padding(top = 28.dp, bottom = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        if (title != null) {
            // Keep the title clear of the measured leading and trailing content.
            val startMargin = if (leading != null) leadingSize.width.pxToDp() + ViaDesignSystemTheme.dimensions.spacing else 0.dp
            // For example, a trailing slot that converts to 40.dp wide with a spacing of 16.dp
            // gives 56.dp of end padding. With no trailing slot the padding is 0.dp.
            val endMargin = if (trailing != null) trailingSize.width.pxToDp() + ViaDesignSystemTheme.dimensions.spacing else 0.dp
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterStart)
                    .padding(start = startMargin, end = endMargin),
                contentAlignment = Alignment.TopStart
            ) {
                Text(text = title, style = titleStyle)
            }
        }
        // The title is emitted first, so the slots below are drawn over it within the Box.
        if (leading != null) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterStart)
                    .onGloballyPositioned { leadingSize = it.size },
                contentAlignment = Alignment.TopStart
            ) {
                leading()
            }
        }
        if (trailing != null) {
            // The trailing slot is pinned to the end edge, and its width feeds the endMargin
            // above.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterEnd)
                    .onGloballyPositioned { trailingSize = it.size },
                contentAlignment = Alignment.TopStart
            ) {
                trailing()
            }
        }
    }
}
