package via.rider.features.tutorial.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import com.pelvevan.design_system.extension.conditional
import kotlinx.coroutines.flow.MutableStateFlow
import via.rider.features.tutorial.model.CornerRadiusCompat
import via.rider.features.tutorial.model.OffsetCompat
import via.rider.features.tutorial.model.SizeCompat
import via.rider.features.tutorial.model.TutorialHighlightShape

/**
 * Extension function to apply the tutorial target modifier to a composable.
 */
internal fun Modifier.targetTutorial(
    shouldMeasure: Boolean,
    targetShape: MutableStateFlow<TutorialHighlightShape>?,
    cornerRadiusPx: Float,
): Modifier {
    // The null check here is what makes the later non-null assertion safe; with the flag false or
    // no state, the chain is returned unchanged.
    return conditional(shouldMeasure && targetShape != null) {
        // Use onGloballyPositioned to track the layout changes of the target composable
        onGloballyPositioned { layoutCoordinates ->
            publishBounds(
                layoutCoordinatesState = targetShape!!,
                newLayoutCoordinates = layoutCoordinates,
                cornerRadius = cornerRadiusPx,
            )
        }
    }
}

/**
 * Calculates the window bounds of the input [newLayoutCoordinates] and converts them into an
 * [OffsetCompat] and a [SizeCompat] object.
 *
 * These two objects are then packaged, together with a [CornerRadiusCompat], into a
 * [TutorialHighlightShape.RoundedShape] object and published to [layoutCoordinatesState].
 */
private fun publishBounds(
    layoutCoordinatesState: MutableStateFlow<TutorialHighlightShape>,
    newLayoutCoordinates: LayoutCoordinates,
    cornerRadius: Float,
) {
    // Bounds are in window coordinates, so the overlay must be drawn in the same window space;
    // toAndroidRect turns the float rect into whole-pixel Rect values.
    val bounds = newLayoutCoordinates.boundsInWindow().toAndroidRect()

    // Every layout pass replaces the value, so the highlight follows the target as it moves or
    // resizes.
    layoutCoordinatesState.value = TutorialHighlightShape.RoundedShape(
        offset = OffsetCompat(bounds.left.toFloat(), bounds.top.toFloat()),
        size = SizeCompat(bounds.width().toFloat(), bounds.height().toFloat()),
        cornerRadius = CornerRadiusCompat(cornerRadius, cornerRadius),
    )
}
