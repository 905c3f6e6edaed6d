/*
 * Draws a 20 dp checkbox on a Canvas and, when a change callback is given, makes it toggle through
 * triStateToggleable. The public function turns checked into a ToggleableState and builds the
 * click modifier. CheckboxImpl animates two fractions off one transition on that state, reads
 * three colours from CheckboxColors, then draws the box and the check. drawCheck builds a
 * three-point path and strokes only the leading part that the draw fraction asks for.
 */
package com.pelvevan.design_system.atom

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.triStateToggleable
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp

/**
 * A checkbox drawn in the design system's colours. A null onCheckedChange leaves it display-only.
 */
@Composable
fun PlexCheckbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: CheckboxColors = CheckboxDefaults.colors(),
) {
    // checked maps to On or Off; the caller owns the value, and the box only reports the flipped
    // value back.
    val state = ToggleableState(checked)
    val toggleModifier = if (onCheckedChange != null) {
        // Click handling, the Checkbox role and the unbounded 20 dp ripple come only with a
        // callback; onClick reports !checked, so nothing changes on screen until the caller passes
        // the new value in.
        Modifier.triStateToggleable(
            state = state,
            onClick = { onCheckedChange(!checked) },
            enabled = enabled,
            role = Role.Checkbox,
            interactionSource = null,
            indication = ripple(bounded = false, radius = 20.dp),
        )
    } else {
        Modifier
    }
    // The caller's modifier and the toggle come before the padding, so the touch target includes
    // the 2 dp padding around the drawn box.
    CheckboxImpl(enabled, state, modifier.then(toggleModifier).padding(2.dp), colors)
}

@Composable
private fun CheckboxImpl(
    enabled: Boolean,
    value: ToggleableState,
    modifier: Modifier,
    colors: CheckboxColors,
) {
    // Both fractions animate off this one transition, so they start together whenever value
    // changes.
    val transition = updateTransition(value, label = "checkbox")
    // How much of the check mark is drawn: leaving Off draws it in, reaching Off holds it 100 ms
    // before removing it, matching the centre-shift snap delay.
    val checkDrawFraction by transition.animateFloat(
        transitionSpec = { PlexCheckboxCheckboxImplCheckDrawFractionClosure2.invoke(this) },
        label = "checkDraw",
    ) {
        when (it) {
            ToggleableState.On, ToggleableState.Indeterminate -> 1f
            ToggleableState.Off -> 0f
        }
    }
    // Pulls the check's corner up to a straight dash for Indeterminate; leaving Off jumps at once,
    // so the mark is centred before drawing begins.
    val checkCenterGravitationShiftFraction by transition.animateFloat(
        transitionSpec = { PlexCheckboxCheckboxImplCheckCenterGravitationShiftFractionClosure2.invoke(this) },
        label = "checkCenterShift",
    ) {
        when (it) {
            ToggleableState.On, ToggleableState.Off -> 0f
            ToggleableState.Indeterminate -> 1f
        }
    }
    val checkColor by colors.checkmarkColor(value)
    val boxColor by colors.boxColor(enabled, value)
    val borderColor by colors.borderColor(enabled, value)
    // wrapContentSize centres the box, and requiredSize holds it at 20 dp even when the parent's
    // constraints differ.
    Canvas(modifier.wrapContentSize(Alignment.Center).requiredSize(20.dp)) {
        val strokeWidth = 2.dp.toPx()
        // The corner radius and the stroke are both 2 dp.
        drawBox(boxColor, borderColor, 2.dp.toPx(), strokeWidth)
        drawCheck(checkColor, checkDrawFraction, checkCenterGravitationShiftFraction, strokeWidth)
    }
}

private fun DrawScope.drawBox(boxColor: Color, borderColor: Color, radius: Float, strokeWidth: Float) {
    // Insetting by half the stroke keeps the border inside the canvas: at 40 px wide with a 4 px
    // stroke, the rect runs from 2 to 38 px and its stroke covers 0 to 40.
    val halfStroke = strokeWidth / 2
    val inner = Size(size.width - strokeWidth, size.height - strokeWidth)
    val corner = CornerRadius(radius)
    // The fill is drawn first, so the border paints over its edge.
    drawRoundRect(boxColor, Offset(halfStroke, halfStroke), inner, corner, style = Fill)
    drawRoundRect(borderColor, Offset(halfStroke, halfStroke), inner, corner, style = Stroke(strokeWidth))
}

private fun DrawScope.drawCheck(
    checkColor: Color,
    checkFraction: Float,
    crossCenterGravitation: Float,
    strokeWidth: Float,
) {
    val width = size.width
    // The corner of the check moves to the middle line as the gravitation fraction grows.
    val gravitatedCrossX = lerp(0.4f, 0.5f, crossCenterGravitation)
    val gravitatedCrossY = lerp(0.7f, 0.5f, crossCenterGravitation)
    // The left end stays at 0.5 in both states.
    val gravitatedLeftY = lerp(0.5f, 0.5f, crossCenterGravitation)
    val gravitatedRightY = lerp(0.3f, 0.5f, crossCenterGravitation)
    val check = Path().apply {
        moveTo(width * 0.2f, width * gravitatedLeftY)
        lineTo(width * gravitatedCrossX, width * gravitatedCrossY)
        lineTo(width * 0.8f, width * gravitatedRightY)
    }
    val measure = PathMeasure().apply { setPath(check, false) }
    val drawn = Path()
    // Only the first checkFraction of the path's length is copied: 0 gives an empty path, and 0.5
    // gives the stroke from the left end halfway along the mark.
    measure.getSegment(0f, measure.length * checkFraction, drawn, true)
    // Square caps extend each end of the drawn segment by half the stroke width.
    drawPath(drawn, checkColor, style = Stroke(width = strokeWidth, cap = StrokeCap.Square))
}

/**
 * Straight-line interpolation: fraction 0 gives start, 1 gives stop, and 0.5 the midpoint.
 */
private fun lerp(start: Float, stop: Float, fraction: Float): Float = start + (stop - start) * fraction
