/*
 * Dims the screen with a half-transparent layer, cuts clear holes over highlighted shapes and
 * places a tooltip above or below one of them for the current tutorial step. The public entry,
 * tutorialOverlayWithViewModel, reads the step and visibility from a TutorialOverlayViewModel
 * state flow and passes them to tutorialOverlay. tutorialOverlay collects the step's own
 * shape-state flow and, for a shape list, draws the canvas and the tooltip in two separate fade
 * animations driven by the same visibility flag. A tap anywhere on a tooltip box asks the view
 * model to dismiss the step by its id.
 */
package via.rider.features.tutorial.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.helpers.DesignDimensions
import com.pelvevan.design_system.molecule.ArrowPosition
import com.pelvevan.design_system.molecule.plexTooltip
import timber.log.Timber
import via.rider.features.tutorial.model.TooltipPosition
import via.rider.features.tutorial.model.TutorialHighlightShape
import via.rider.features.tutorial.model.TutorialShapeState
import via.rider.features.tutorial.model.TutorialStep
import via.rider.features.tutorial.viewmodel.TutorialOverlayState
import via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel
import ridewithvia.mts.maricopamet.R

@Composable
private fun tutorialOverlay(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Black,
    tutorialOverlayModel: TutorialStep? = null,
    isVisible: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    // Nothing is composed without a step, so no fade-out can run once the step becomes null.
    if (tutorialOverlayModel == null) return
    // Because shapeState is a delegated local, Kotlin cannot smart-cast it, which is why the
    // branches below cast it explicitly.
    val shapeState by tutorialOverlayModel.shapeStates.collectAsState()

    // Any other shape state draws neither the dim layer nor the tooltip.
    if (shapeState is TutorialShapeState.ShapeList) {
        AnimatedVisibility(visible = isVisible, enter = fadeIn(), exit = fadeOut()) {
            val shapeList = (shapeState as TutorialShapeState.ShapeList).shapeList
            tutorialCanvas(modifier, backgroundColor, shapeList)
        }

        (shapeState as TutorialShapeState.ShapeList).tooltipListShapePositionState?.let {
            AnimatedVisibility(visible = isVisible, enter = fadeIn(), exit = fadeOut()) {
                tutorialTooltip(modifier, tutorialOverlayModel, it, onClick)
            }
        }
    }
}

@Composable
@Suppress("ktlint:standard:function-naming")
private fun tutorialTooltip(
    modifier: Modifier,
    tutorialOverlayModel: TutorialStep,
    shape: TutorialHighlightShape,
    onClick: (() -> Unit)?,
) {
    // Only AboveTarget and BelowTarget render a tooltip; any other position draws nothing.
    when (tutorialOverlayModel.position) {
        TooltipPosition.AboveTarget -> {
            tooltipAbove(modifier = modifier, shape = shape, tutorialOverlayModel = tutorialOverlayModel, onClick = onClick)
        }

        TooltipPosition.BelowTarget -> {
            tooltipBelow(modifier = modifier, shape = shape, tutorialOverlayModel = tutorialOverlayModel, onClick = onClick)
        }

        else -> {
        }
    }
}

@Composable
@Suppress("ktlint:standard:function-naming")
private fun tooltipBelow(
    modifier: Modifier,
    tutorialOverlayModel: TutorialStep,
    shape: TutorialHighlightShape,
    onClick: (() -> Unit)?,
) {
    val context = LocalContext.current
    // The clickable comes before the padding, so taps in the padded strip above the tooltip also
    // call onClick.
    Box(
        modifier =

            modifier

                .clickable { onClick?.invoke() }
                .fillMaxWidth()
                .padding(top = DesignDimensions.scaledDp(context, shape.bottom).dp),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(TutorialOverlayDefaults.defaultMargin),
           verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The width is the scaled horizontal anchor minus the edge spacing and 28dp, as a
            // plain dp Float; with an anchor that scales to 200dp and an edge spacing of 16dp it
            // would be 156f.
            val width = (
                DesignDimensions.scaledDp(context, shape.horizontalAnchor).dp - ViaDesignSystemTheme.dimensions.tooltipEdgeSpacing - 28.dp
            ).value
            plexTooltip(
                width = width,
                title = tutorialOverlayModel.title,
                description = tutorialOverlayModel.description,
                primaryActionText = "New",
                arrowPosition = ArrowPosition.Top,
            )
        }
    }
}

@Composable
@Suppress("ktlint:standard:function-naming")
private fun tutorialCanvas(modifier: Modifier, backgroundColor: Color, shapeList: List<TutorialHighlightShape?>) {
    // Offscreen layer so BlendMode.Clear cuts holes only into the overlay
    Canvas(modifier = modifier.graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }) {
        // The whole canvas is dimmed first so the clear holes drawn after it reveal the content
        // underneath.
        drawRect(color = backgroundColor, alpha = 0.5f)
        for (shape in shapeList) {
            // Null entries are skipped, so the list may hold placeholders without leaving holes.
            if (shape != null) {
                drawShape(this, shape)
            }
        }
    }
}

/**
 * BlendMode.Clear zeroes the destination pixels whatever the paint color, so Color.Transparent
 * here only satisfies the call signature.
 */
private fun drawShape(drawScope: DrawScope, shape: TutorialHighlightShape) {
    when (shape) {
        is TutorialHighlightShape.RoundedShape -> {
            drawScope.drawRoundRect(
                color = Color.Transparent,
                topLeft = Offset(shape.offset.x, shape.offset.y),
                size = Size(width = shape.size.width, height = shape.size.height),
                cornerRadius = CornerRadius(shape.cornerRadius.x, shape.cornerRadius.y),
                blendMode = BlendMode.Clear,
            )
        }

        is TutorialHighlightShape.CenteredShape -> {
            // No cornerRadius is passed, so a CenteredShape is cut as a sharp-cornered rectangle.
            drawScope.drawRoundRect(
                color = Color.Transparent,
                topLeft = Offset(shape.offset.x, shape.offset.y),
                size = Size(width = shape.size.width, height = shape.size.height),
                blendMode = BlendMode.Clear,
            )
        }
    }
}

@Composable
@Suppress("ktlint:standard:function-naming")
private fun tooltipAbove(
    modifier: Modifier,
    tutorialOverlayModel: TutorialStep,
    shape: TutorialHighlightShape,
    onClick: (() -> Unit)?,
) {
    val context = LocalContext.current
    // The configuration gives the screen height in dp, while the shape offset and the bar height
    // below are pixels converted through density.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp.dp
    val density = LocalDensity.current
    val tooltipMarginBottom: Dp =
        with(density) {
            shape.offset.y
                .toDp()
        }
    // Bottom padding that places the tooltip right above the highlighted shape
    val safeDrawingPadding = with(density) { DesignDimensions.systemBarsHeight(context).toDp() }
    // Example: an 800dp screen, 48px of system bars at density 2 (24dp) and a shape whose top is
    // at 600px (300dp) give 824dp minus 300dp, so the bottom padding is 524dp.
    val baseBottomPadding = screenHeightDp + safeDrawingPadding
    val adjustedBottomPadding = baseBottomPadding - tooltipMarginBottom

    val layoutDirection = LocalLayoutDirection.current

    Timber.d("tooltipMarginBottom: $tooltipMarginBottom")

    Box(
        modifier =
            modifier
                .clickable { onClick?.invoke() }
                .fillMaxSize()
                .padding(bottom = adjustedBottomPadding),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(TutorialOverlayDefaults.defaultMargin),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // The anchor is reduced by the start margin that follows the layout direction and by
            // 28dp; with an anchor of 180dp and a 16dp start margin the value is 136f.
            val offset =
                (
                    DesignDimensions.scaledDp(context, shape.horizontalAnchor).dp -
                        TutorialOverlayDefaults.defaultMargin.calculateStartPadding(layoutDirection) - 28.dp
                ).value
            plexTooltip(
                width = offset,
                title = tutorialOverlayModel.title,
                description = tutorialOverlayModel.description,
                primaryActionText = stringResource(R.string.newTooltipBadgeText),
                arrowPosition = ArrowPosition.Bottom,
            )
        }
    }
}

@Composable
fun tutorialOverlayWithViewModel(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Black,
    isVisibleCallback: (Boolean) -> Unit = {},
) {
    // Composing this outside any ViewModelStoreOwner throws an IllegalStateException instead of
    // creating an unscoped view model.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    // Scoping to the supplied owner lets composables under the same owner share one
    // TutorialOverlayViewModel instance.
    val tutorialViewModel: TutorialOverlayViewModel = viewModel(
        viewModelStoreOwner = viewModelStoreOwner
    )

    val viewModelVisibilityState by tutorialViewModel.stateFlow.collectAsState()
    // The callback runs on every composition of this function, not only when visibility changes.
    isVisibleCallback(viewModelVisibilityState is TutorialOverlayState.Showing)

    // The step is taken from any state, so a non-Showing state that still carries a step keeps the
    // overlay composed with isVisible false and lets the fade-out play.
    val tutorial = viewModelVisibilityState.tutorial

    tutorialOverlay(
        modifier = modifier,
        backgroundColor = backgroundColor,
        tutorialOverlayModel = tutorial,
        isVisible = viewModelVisibilityState is TutorialOverlayState.Showing,
        onClick = { tutorial?.let {tutorialViewModel.dismissTutorial(it.id) } },
    )
}
