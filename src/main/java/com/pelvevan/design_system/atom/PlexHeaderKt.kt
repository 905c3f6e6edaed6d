/*
 * Draws a flat top app bar that keeps a title and subtitle clear of optional leading and trailing
 * slots. The header remembers two size states, hands them to position callbacks on the slot boxes,
 * and reads them back to pad the text block. A size change therefore triggers a recomposition that
 * recomputes the padding. Title and subtitle are drawn only when non-null, and null styles or
 * colors fall back to PlexHeaderDefaults. setLeadingSize and setTrailingSize write a given size
 * into the state passed to them.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.pelvevan.design_system.ViaColors
import com.pelvevan.design_system.extension.applyIf
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.helpers.pxToDp

/**
 * titleAlign has no default, so every caller must choose one, and the chosen value is applied to
 * both the title and the subtitle.
 */
@Composable
fun PlexHeader(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    titleAlign: PlexTextAlign,
    backgroundColor: Color = ViaColors.transparentWhite,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    contentPadding: PaddingValues? = null,
    titleStyle: TextStyle? = null,
    subtitleStyle: TextStyle? = null,
    titleColor: Color? = null,
    subtitleColor: Color? = null,
    setAccessibilityHeadingForTitle: Boolean = false,
    imeAware: Boolean = false, // pads the header by the soft keyboard's insets, as the app's screens do with imePadding
) {
    // Both sizes start at zero, so the first frame pads the title by nothing until layout reports
    // the slot sizes. remember keeps the measured sizes across recompositions.
    val leadingSizeState = remember { mutableStateOf(IntSize.Zero) }
    val trailingSizeState = remember { mutableStateOf(IntSize.Zero) }
    // These delegates read the states during composition, which ties the header's recomposition to
    // any later write of a different size.
    val leadingSize by leadingSizeState
    val trailingSize by trailingSizeState

    // When contentPadding is null, the bar uses AppBarDefaults.ContentPadding, and an elevation of
    // zero keeps the bar flat.
    TopAppBar(
        modifier = modifier.applyIf(imeAware) { imePadding() },
        backgroundColor = backgroundColor,
        elevation = 0.dp,
        contentPadding = contentPadding ?: AppBarDefaults.ContentPadding
    ) {

        // weight(1f) takes the bar's remaining width. The three child boxes overlap in this box,
        // and because the slots come after the title they draw on top of it. Example: with a
        // leading width of 120 px and a trailing width of 40 px, the title gets 120 px of padding
        // at both ends. With a leading width of 40 px and a trailing width of 120 px, it gets 40
        // px at the start and 120 px at the end.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // The start is padded by the leading slot's width and the end by the wider of the two
            // slots, so the title keeps clear of both
            Box(
                modifier = Modifier
                    .padding(
                        start = leadingSize.width.pxToDp()
                    )
                    .padding(
                        end = maxOf(leadingSize.width, trailingSize.width).pxToDp()
                    )
                    .wrapContentSize()
            ) {
                TitleAndSubtitle(
                    title,
                    subtitle,
                    titleAlign.textAlign,
                    titleStyle,
                    subtitleStyle,
                    titleColor,
                    subtitleColor,
                    setAccessibilityHeadingForTitle
                )
            }

            // fillMaxHeight with wrapContentWidth makes the box as tall as the bar but only as
            // wide as its content. The reported width is therefore the slot's own width, and it is
            // zero when leading is null.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentWidth()
                    .align(Alignment.CenterStart)
                    .onGloballyPositioned(LeadingSizeCallback(leadingSizeState)),
                contentAlignment = Alignment.Center
            ) {
                leading?.invoke()
            }

            // This box mirrors the leading box at the end edge, and its width feeds the end
            // padding through the trailing size state.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentWidth()
                    .align(Alignment.CenterEnd)
                    .onGloballyPositioned(TrailingSizeCallback(trailingSizeState)),
                contentAlignment = Alignment.Center
            ) {
                trailing?.invoke()
            }
        }
    }
}

/**
 * The column centers its lines vertically. Each Text fills the width, so textAlign alone decides
 * where the text sits horizontally.
 */
@Composable
private fun TitleAndSubtitle(
    title: String?,
    subtitle: String?,
    titleAlign: TextAlign,
    titleStyle: TextStyle?,
    subtitleStyle: TextStyle?,
    titleColor: Color?,
    subtitleColor: Color?,
    setAccessibilityHeadingForTitle: Boolean = false,
    imeAware: Boolean = false, // pads the header by the soft keyboard's insets, as the app's screens do with imePadding
) {
    Column(
        modifier = Modifier
            .padding(horizontal = ViaDesignSystemTheme.dimensions.smallSpacing)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // A null title draws no Text at all, while an empty string still draws one.
        title?.let {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .applyIf(
                        setAccessibilityHeadingForTitle,
                        modifier = {
                            semantics {
                                // Marks the title as a heading for accessibility services, so
                                // screen readers can navigate to it as one.
                                heading()
                            }
                        }
                    ),
                color = titleColor ?: PlexHeaderDefaults.titleColor,
                textAlign = titleAlign,
                style = titleStyle ?: PlexHeaderDefaults.defaultTitleStyle
            )
        }

        // The subtitle reuses the title's alignment and only has its own color and style
        // fallbacks.
        subtitle?.let {
            Text(
                text = subtitle,
                modifier = Modifier.fillMaxWidth(),
                color = subtitleColor ?: PlexHeaderDefaults.subtitleColor,
                textAlign = titleAlign,
                style = subtitleStyle ?: PlexHeaderDefaults.defaultSubtitleStyle
            )
        }
    }
}

// The header's slot callbacks store each slot's measured size here.
internal fun setLeadingSize(leadingSize: MutableState<IntSize>, size: IntSize) {
    // mutableStateOf uses structural equality by default, so writing a size equal to the current
    // one does not recompose the header.
    leadingSize.value = size
}

internal fun setTrailingSize(trailingSize: MutableState<IntSize>, size: IntSize) {
    trailingSize.value = size
}
