/*
 * Draws a call-to-action button on top of Material's Button. The caller's modifier is extended in
 * a fixed order: width, minimum height, intrinsic height, clip, an optional border, an optional
 * semantics override, and then clickable with a ripple. The button shows a spinner while loading.
 * Otherwise it shows an optional countdown bar with custom content or a text column drawn over it.
 * TimerAnimation runs that bar from a start fraction down to 0 and calls onTimerFinished when it
 * ends. The shouldShowTimer state only fades the bar's colour in or out; it does not pause the
 * countdown.
 */
package com.pelvevan.design_system.atom

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.extension.applyIf

@Composable
fun PlexCtaButton(
    text: String? = null,
    secondaryText: String? = null,
    textPaddingValues: PaddingValues? = null,
    composableContent: @Composable (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    style: CtaButtonSize = CtaButtonStyleRegular,
    wrapContent: Boolean = false,
    colors: PlexCtaButtonColors,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: (() -> Unit)? = {},
    shouldShowTimer: State<Boolean>? = null,
    timerAnimationTime: Int = 0,
    timerProgressStartValue: Float = 1f,
    onTimerFinished: () -> Unit = {},
    contentDescription: String? = null,
    contentPadding: PaddingValues =
        PaddingValues(ViaDesignSystemTheme.dimensions.borderWidth)
) {
    // Remembered so that the clickable modifier and the Button share one interaction source across
    // recompositions, and both react to the same press events.
    val source = remember { MutableInteractionSource() }
    // Fills the width unless wrapContent is set. The intrinsic-min height gives the button a
    // bounded height taken from its content, so children that fill the height, such as the timer
    // bar, get a finite size.
    val buttonModifier = modifier.applyIf(!wrapContent) {
        Modifier.fillMaxWidth()
    }.defaultMinSize(
        minHeight = style.height
    ).height(IntrinsicSize.Min).clip(style.shape)

    // The border is added only when borderColor is non-null. It is 1.dp wide and uses the same
    // shape as the clip, so the stroke follows the clipped outline.
    val shouldShowBorder = colors.borderColor != null
    val modifierWithStroke = buttonModifier.applyIf(shouldShowBorder) {
        colors.borderColor?.let {
            Modifier.border(
                width = 1.dp,
                color = it,
                shape = style.shape
            )
        } ?: Modifier
    }

    // When contentDescription is null, the chain is left unchanged and the inner texts supply the
    // semantics.
    val modifierWithSemantics =
        modifierWithStroke.applyIf(contentDescription != null) {
            contentDescription?.let {
                // If a content description is provided, then everything inside this button (Text, Icons)
                // should not contribute at all to semantics
                // This results in the screen reader speaking the contentDescription
                Modifier.clearAndSetSemantics {
                    this.contentDescription = it
                }
            } ?: Modifier
        }

    // A bounded ripple tinted with the pressed background colour, so the press effect stays inside
    // the clipped shape.
    val pressedEffect = ripple(
        bounded = true,
        color = colors.pressedBackgroundColor
    )
    // When enabled is false, the clickable is disabled too. A null onClick makes a click do
    // nothing instead of throwing.
    val withClickable =
        modifierWithSemantics.clickable(
            interactionSource = source,
            indication = pressedEffect,
            enabled = enabled,
            onClick = { onClick?.invoke() }
        )


    // Passing colors here means PlexCtaButtonColors is used as Material ButtonColors, so
    // background and content colours follow enabled.
    Button(
        onClick = { onClick?.invoke() },
        modifier = withClickable,
        interactionSource = source,
        enabled = enabled,
        colors = colors,
        shape = style.shape,
        contentPadding = contentPadding,
        elevation = CtaButtonDefaults.defaultElevation(),
        content = {
            if (loading) {
                // While loading, this 18.dp spinner replaces all content, including the timer. It
                // is hidden from accessibility and takes the content colour for the current
                // enabled state.
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(18.dp)
                        .clearAndSetSemantics {},
                    color = colors.contentColor(enabled = enabled).value,
                    strokeWidth = 2.dp
                )
            } else {
                // Box draws its later children on top, so the timer bar is painted first and the
                // content or text sits over it.
                Box(
                    modifier = Modifier.applyIf(!wrapContent) { Modifier.fillMaxWidth() },
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The timer is composed whenever a state is supplied, even if that state is
                    // false. Switching loading on removes it, and switching back restarts the
                    // countdown from its start value.
                    shouldShowTimer?.let {
                        TimerAnimation(
                            shouldShowTimer = it,
                            timerAnimationTime = timerAnimationTime,
                            onTimerFinished = onTimerFinished,
                            timerProgressStartValue = timerProgressStartValue
                        )
                    }

                    // invoke() returns Unit, which is non-null, so the fallback text column runs
                    // only when composableContent is null.
                    composableContent?.invoke()
                        ?: run {
                            // With no textPaddingValues, the default is tinySpacing horizontally
                            // and smallSpacing vertically.
                            Column(
                                modifier = Modifier.padding(
                                    textPaddingValues ?: PaddingValues(
                                        horizontal = ViaDesignSystemTheme.dimensions.tinySpacing,
                                        vertical = ViaDesignSystemTheme.dimensions.smallSpacing
                                    )
                                ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // A null text leaves the column empty; the secondary text below
                                // also needs text to be non-null.
                                text?.let {
                                    // With wrapContent set, the Text gets no fillMaxWidth, so
                                    // centring applies only within the text's own width.
                                    Text(
                                        text = it,
                                        modifier = Modifier.applyIf(!wrapContent) { Modifier.fillMaxWidth() },
                                        style = style.textStyle(),
                                        textAlign = TextAlign.Center
                                    )
                                }
                                // The secondary text is only shown together with a primary text
                                secondaryText?.takeIf { text != null }?.let {
                                    Text(
                                        text = it,
                                        modifier = Modifier.applyIf(!wrapContent) { Modifier.fillMaxWidth() },
                                        style = ViaDesignSystemTheme.labels.secondaryLabel,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }                        }
                }
            }
        }
    )
}

/**
 * Draws the countdown as a linear bar across the whole button, running linearly from
 * timerProgressStartValue to 0 over timerAnimationTime milliseconds.
 */
@Composable
private fun TimerAnimation(
    shouldShowTimer: State<Boolean>,
    timerAnimationTime: Int,
    onTimerFinished: () -> Unit,
    timerProgressStartValue: Float = 1f
) {
    // Starts false so the first frame shows the start value. The effect below flips it once, which
    // begins the countdown.
    var isTimerStarted by remember { mutableStateOf(false) }

    // Example: start 1f and time 3000. The first target is 1f with duration 0, so the bar shows
    // full. The target then becomes 0f over 3000 ms, and at the halfway point (1500 ms) progress
    // is 0.5.
    val startValue = if (isTimerStarted) 0f else timerProgressStartValue
    // The finished listener checks for 0f, so onTimerFinished runs only when a run ends at the
    // countdown target, not after the initial zero-length step.
    val progressState by animateFloatAsState(
        targetValue = startValue,
        animationSpec = tween(
            durationMillis = if (isTimerStarted) timerAnimationTime else 0,
            easing = LinearEasing
        ), finishedListener = {
            if (it == 0f) {
                onTimerFinished()
            }
        }
    )

    // The alpha animates between 0.15 and 0 with the default spec, so hiding the timer fades its
    // colour while progress keeps running.
    val shimmerAlpha by animateFloatAsState(
        targetValue = if (shouldShowTimer.value) 0.15f else 0f
    )

    // The constant key means this runs once per entry into composition. A new entry also resets
    // the remembered flag, so the countdown starts again.
    LaunchedEffect(true) {
        isTimerStarted = true
    }

    // Clipped to the default CTA shape rather than the caller's style shape.
    Box(
        modifier = Modifier
            .clip(CtaButtonDefaults.shape)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The transparent track leaves only the tinted, shrinking fill visible. It is kept out of
        // semantics so screen readers ignore the bar.
        LinearProgressIndicator(
            progress = progressState,
            backgroundColor = Color.Transparent,
            color = ViaDesignSystemTheme.colors.interaction.copy(alpha = shimmerAlpha),
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .clearAndSetSemantics {}
        )
    }
}
