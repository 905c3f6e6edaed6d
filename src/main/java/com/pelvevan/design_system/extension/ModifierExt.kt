package com.pelvevan.design_system.extension

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Builds the extra modifier from an empty Modifier and chains it with then, so the lambda only
 * adds elements and this chain is returned unchanged when condition is false.
 */
fun Modifier.applyIf(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier {
    return if (condition) {
        then(modifier(Modifier))
    } else this
}

/**
 * Returns a [Modifier] that adds a fading edge to the scrolling container.
 *
 * Use this modifier on a vertically or horizontally scrolling component (e.g. a [Row] with
 * horizontal scroll enabled) to apply faded edges.
 *
 * @param scrollState the [ScrollState] used in the scrolling container that this modifier is
 * applied to.
 * @param fadePercent percentage of the fading applied to the start and end of the given content.
 * The value needs to be a number between 0 and 1 inclusive.
 * @param fadeColor color used in the fading gradient.
 * @param isHorizontal specifies if the content is scrolling horizontally or not. If the content is
 * horizontal the fading will be applied to the left and right side of the content. Otherwise, it
 * will be applied to the top and bottom. The default value is true.
 *
 */
fun Modifier.fadingEdges(
    scrollState: ScrollState,
    fadePercent: Float = 0.15f,
    fadeColor: Color = Color.White,
    isHorizontal: Boolean = true
) = this
    .drawWithContent {
        // Content is drawn first so the gradient rectangles paint over it.
        drawContent()
        // Fades from fadeColor at the outer edge to Color.Unspecified toward the middle; the end
        // edges use the reversed list so fadeColor stays on the outside.
        val colors =
            listOf(fadeColor, Color.Unspecified)
        // A zero maxValue means the content fits without scrolling, so no fade is drawn; this
        // check also keeps the division below from running with a zero divisor.
        if (scrollState.maxValue != 0) {
            // Maps the scroll position to 0..1; for example, value 150 with maxValue 300 gives
            // 0.5, so both edges fade.
            val scrollProgress = scrollState.value.toFloat() / scrollState.maxValue
            if (isHorizontal) { // scrolling horizontally

                // Add fade on the start of the row if it is not at the start
                if (scrollProgress > 0f) {
                    drawRect(
                        brush = Brush.horizontalGradient(
                            colors,
                            startX = 0f,
                            endX = size.width * fadePercent
                        )
                    )

                }
                // Add fade on the end of the row if it is not at the end
                if (scrollProgress < 1f) {
                    // With width 400 and fadePercent 0.15, the gradient covers x from 340 to 400.
                    drawRect(
                        brush = Brush.horizontalGradient(
                            colors.reversed(),
                            startX = size.width - size.width * fadePercent,
                            endX = size.width
                        )
                    )
                }
            } else { // scrolling vertically

                // Add fade on the top of the column if it is not at the start
                if (scrollProgress > 0f) {
                    drawRect(
                        brush = Brush.verticalGradient(
                            colors,
                            startY = 0f,
                            endY = size.height * fadePercent
                        )
                    )

                }
                // Add fade on the bottom of the column if it is not at the end
                if (scrollProgress < 1f) {
                    // With height 200 and fadePercent 0.15, the gradient covers y from 170 to 200.
                    drawRect(
                        brush = Brush.verticalGradient(
                            colors.reversed(),
                            startY = size.height - size.height * fadePercent,
                            endY = size.height
                        )
                    )
                }
            }
        }
    }

/**
 * Same as applyIf: adds the modifier built by the lambda only when condition is true.
 */
fun Modifier.conditional(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    applyIf(condition, modifier)
