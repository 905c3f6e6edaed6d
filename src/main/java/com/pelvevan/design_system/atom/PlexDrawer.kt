/*
 * Draws a bottom drawer that either stays fixed or can be dragged between position anchors.
 * PlexDrawer first measures the footer and sticky header through DimensionSubcomposeLayout and
 * turns their pixel heights into dp. From those it derives a peek height, then draws
 * PlexColumnDrawer when no drag settings are given and ViaDraggableBottomSheet otherwise. The
 * draggable sheet is driven by one SwipeableState whose anchors come from computeAnchors. Its
 * offset, progress and settled value feed sheetOffset, StatusBarSafeArea, nestedScrollModifier and
 * a LaunchedEffect that reports heights. In both variants the footer floats over the bottom of the
 * drawer through FloatingDrawerFooter.
 */
package com.pelvevan.design_system.atom

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.SwipeableState
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.PlexColors
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.defaultShadow
import com.pelvevan.design_system.drawOpaqueShadow
import com.pelvevan.design_system.elevatedShadow
import com.pelvevan.design_system.extension.applyIf
import com.pelvevan.design_system.helpers.DimensionSubcomposeLayout
import com.pelvevan.design_system.helpers.dpToPx
import com.pelvevan.design_system.helpers.navigationBarHeight
import com.pelvevan.design_system.helpers.statusBarHeight
import com.pelvevan.design_system.helpers.toDp
import kotlin.math.roundToInt

/**
 * Drag handle: a 40dp rounded bar centred between a small top spacer and a medium bottom spacer.
 * In the draggable sheet the caller's modifier overrides its height, so the bar may be clipped or
 * hidden.
 */
@Composable
fun DraggableSign(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(SpacingDefaults.spacingSmall))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .width(40.dp)
                    .height(SpacingDefaults.spacingXSmall)
                    .clip(RoundedCornerShape(2.5.dp))
                    .background(PlexColors.gray200)
            )
        }
        Spacer(modifier = Modifier.height(SpacingDefaults.spacingMedium))
    }
}

/**
 * Pins the footer to the bottom of a full-size column and draws an opaque shadow offset by
 * PaddingDefaults.defaultSpacing. The alpha is the shadow opacity; the draggable sheet passes
 * values from 0 to 0.2 depending on its state.
 */
@Composable
private fun FloatingDrawerFooter(
    footer: @Composable () -> Unit,
    alpha: Float = 0.2f
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Empty pointer input handler over the footer area.
        Box(
            modifier = Modifier
                .drawOpaqueShadow(
                    shadowOffset = PaddingDefaults.defaultSpacing,
                    alpha = alpha
                )
                .wrapContentHeight(Alignment.Bottom)
                .pointerInput(Unit) {},
            contentAlignment = Alignment.TopStart
        ) {
            footer()
        }
    }
}

/**
 * Non-draggable variant. Its drawer Surface and its optional floating footer are emitted one after
 * the other, so the footer is placed independently of the surface rather than inside it.
 */
@Composable
private fun PlexColumnDrawer(
    modifier: Modifier = Modifier,
    drawerContent: @Composable ColumnScope.() -> Unit,
    footer: (@Composable () -> Unit)? = null,
    footerHeight: Dp,
    header: (@Composable () -> Unit)? = null,
    onDrawerLayoutCoordinates: ((LayoutCoordinates) -> Unit)? = null,
    onHeightChange: ((Int) -> Unit)? = null,
    drawerColor: Color? = null
){
    // Because the column fills the screen below the status bar and arranges Bottom, the surface
    // hugs the bottom edge and grows upward as its content grows.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .onGloballyPositioned {
                    // Fires on every layout pass that moves or resizes the surface, so callers
                    // receive repeated updates, not a single event; the height is reported in
                    // pixels.
                    onDrawerLayoutCoordinates?.invoke(it)
                    onHeightChange?.invoke(it.size.height)
                }
                .elevatedShadow(),
            shape = PlexDrawerDefaults.getDrawerShape(),
            color = drawerColor ?: ViaDesignSystemTheme.colors.mint,
            contentColor = Color.Unspecified,
            elevation = PlexDrawerDefaults.drawerElevation
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                header?.let {
                    it.invoke()
                    // The divider is only drawn when a header exists, so a drawer without a header
                    // shows no separator line.
                    PlexDivider(
                        Modifier.defaultShadow(),
                        1.dp,
                        ViaDesignSystemTheme.colors.divider.copy(alpha = 0.4f)
                    )
                }
                // The bottom padding equals the measured footer height, which keeps the last
                // content rows from ending up under the floating footer.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = footerHeight),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    drawerContent()
                }
            }
        }
    }

    // A null footer adds nothing; in that case PlexDrawer's measured footer height is 0, so the
    // content padding above is also 0.
    footer?.let {
        FloatingDrawerFooter(footer = it)
    }
}

/**
 * Public entry point. The drag settings decide the variant: null gives a static column, non-null
 * gives a swipeable sheet. swipableState lets a caller own and drive the sheet state; otherwise
 * the sheet remembers its own.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PlexDrawer(
    modifier: Modifier = Modifier,
    drawerContent: @Composable ColumnScope.() -> Unit,
    footerContent: (@Composable () -> Unit)? = null,
    stickyHeader: (@Composable () -> Unit)? = null,
    draggableDrawerSettings: DraggableDrawerSettings? = null,
    onDrawerLayoutCoordinates: ((LayoutCoordinates) -> Unit)? = null,
    onHeightChange: ((Int) -> Unit)? = null,
    drawerColor: Color? = null,
    swipableState: SwipeableState<ExpandedType>? = null,
    showDrawerHeaderDivider: Boolean = true,
    draggableInteractionSource:MutableInteractionSource? = null
) {
    // The footer and header are composed once just to be measured, so their heights are known
    // before the real drawer is laid out; the keys "footer" and "sticky_header" must match the
    // lookups below.
    DimensionSubcomposeLayout(
        contentToMeasure = mapOf("footer" to @Composable {
            footerContent?.invoke()
        }, "sticky_header" to @Composable {
            stickyHeader?.invoke()
        })
    ) { size ->
        val density = LocalDensity.current

        // A missing key falls back to 0, so an absent footer or header contributes no height.
        val footerHeightPx = size["footer"]?.height ?: 0

        // Converts pixels to dp using the screen density, e.g. a 168px footer at density 2.0
        // becomes 84dp.
        val footerHeightDp = (footerHeightPx / density.density).dp
        val stickyHeaderHeight = ((size["sticky_header"]?.height ?: 0) / density.density).dp
        val headerHeightDp = footerHeightDp + stickyHeaderHeight

        // Peek height is footer plus sticky header plus any extra visibility, e.g. 84dp + 48dp +
        // 16dp = 148dp. With no settings or no extra height the extra part is 0dp.
        val peekHeight = headerHeightDp + draggableDrawerSettings?.additionalVisibilityHeight.run {
            this ?: 0.dp
        }

        if (draggableDrawerSettings == null) {
            PlexColumnDrawer(
                modifier = modifier,
                drawerContent = drawerContent,
                footer = footerContent,
                footerHeight = footerHeightDp,
                header = stickyHeader,
                onDrawerLayoutCoordinates = onDrawerLayoutCoordinates,
                onHeightChange = onHeightChange,
                drawerColor = drawerColor
            )
        } else {
            // startWithCollapsedState chooses the starting anchor. This value is only used when
            // the sheet creates its own SwipeableState; a caller-supplied state keeps its own
            // value.
            val initialValue = when {
                draggableDrawerSettings.startWithCollapsedState -> {
                    ExpandedType.Collapsed
                }
                else -> {
                    ExpandedType.Half
                }
            }

            val expandableConfiguration = draggableDrawerSettings.expandableConfiguration

            ViaDraggableBottomSheet(
                modifier = modifier,
                drawerPeekHeight = peekHeight,
                drawerContent = drawerContent,
                onDrawerLayoutCoordinates = onDrawerLayoutCoordinates,
                footer = footerContent,
                footerHeight = footerHeightDp,
                header = stickyHeader,
                headerHeight = stickyHeaderHeight,
                initialValue = initialValue,
                onHeightChange = onHeightChange,
                expandableConfiguration = expandableConfiguration,
                swipableState = swipableState,
                showDrawerHeaderDivider = showDrawerHeaderDivider,
                draggableInteractionSource = draggableInteractionSource
            )
        }
    }
}

/**
 * Spacer above the sheet content that makes room for the status bar only around FullScreen. While
 * animating toward FullScreen it grows with progress, e.g. a 24dp bar at fraction 0.5 gives 12dp.
 */
@Composable
@ExperimentalMaterialApi
private fun StatusBarSafeArea(
    swipeableState: SwipeableState<ExpandedType>,
    statusBarHeightInDp: Float
){
    val statusBarHeightDynamicly = if (swipeableState.isAnimationRunning) {
        when {
            swipeableState.targetValue == ExpandedType.FullScreen -> {
                statusBarHeightInDp.dp * swipeableState.progress.fraction
            }
            // When going from FullScreen down to Collapsed the spacer shrinks instead, e.g. at
            // fraction 0.25 a 24dp bar leaves 18dp. Any other animation gives 0dp.
            swipeableState.targetValue == ExpandedType.Collapsed && swipeableState.currentValue == ExpandedType.FullScreen -> {
                statusBarHeightInDp.dp * (1 - swipeableState.progress.fraction)
            }
            else -> 0.dp
        }
    } else {
        // At rest the spacer has the full status bar height only in FullScreen and is 0dp in every
        // other state.
        when (swipeableState.currentValue) {
            ExpandedType.FullScreen -> {
                statusBarHeightInDp.dp
            }
            else -> 0.dp
        }
    }

    Box(modifier = Modifier
        .height(statusBarHeightDynamicly)
    )
}

/**
 * Swipeable bottom sheet. Dragging changes the state's pixel offset, and the offset placement both
 * moves the sheet and resizes the content column. Settling on a new value triggers the
 * LaunchedEffect, which reports a height and adjusts the footer shadow.
 */
@Composable
@ExperimentalMaterialApi
private fun ViaDraggableBottomSheet(
    modifier: Modifier = Modifier,
    drawerPeekHeight: Dp,
    drawerContent: @Composable ColumnScope.() -> Unit,
    onDrawerLayoutCoordinates: ((LayoutCoordinates) -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null,
    footerHeight: Dp,
    header: (@Composable () -> Unit)? = null,
    headerHeight: Dp,
    initialValue: ExpandedType = ExpandedType.Collapsed,
    onHeightChange: ((Int) -> Unit)? = null,
    expandableConfiguration: List<ExpandedType> = DraggableDrawerDefaults.expandedHalfCollapsed,
    swipableState: SwipeableState<ExpandedType>? = null,
    showDrawerHeaderDivider: Boolean,
    draggableInteractionSource: MutableInteractionSource? = null
) {
    val context = LocalContext.current
    val screenHeight = LocalConfiguration.current.screenHeightDp

    // rememberSwipeableState reads initialValue only on first composition; later changes to
    // initialValue do not move the sheet.
    val swipeableState = swipableState ?: rememberSwipeableState(initialValue)
    val scrollState = rememberScrollState()

    // Starts at 0.02 and is changed only by the LaunchedEffect below. Expanded and FullScreen
    // leave whatever value the previous state set.
    val footerShadowAlpha = remember { mutableFloatStateOf(0.02f) }

    val statusBarHeight = statusBarHeight(context)
    val statusBarHeightInDp = toDp(context, statusBarHeight)
    val navigationHeight = navigationBarHeight(context)
    val navigationHeightDp = toDp(context, navigationHeight)
    // Holds the content column height in dp. It starts at the peek height and is rewritten during
    // every offset placement.
    var currentContentHeight = remember { mutableStateOf(drawerPeekHeight) }

    // Keyed on the settled value, so it runs again only when the sheet comes to rest in a
    // different state, not on every drag frame.
    LaunchedEffect(swipeableState.currentValue) {
        when (swipeableState.currentValue) {
            ExpandedType.Half -> {
                // Reports pixels: half the screen height converted from dp, plus the status bar
                // height in pixels. Collapsed and Expanded use the same pattern, with the peek
                // height and the full screen height respectively.
                onHeightChange?.invoke((dpToPx(context, (screenHeight / 2).toFloat()) + statusBarHeight).toInt())
                footerShadowAlpha.value = 0.20f
            }
            ExpandedType.Collapsed -> {
                onHeightChange?.invoke((dpToPx(context, drawerPeekHeight.value) + statusBarHeight).toInt())
                footerShadowAlpha.value = 0f
            }
            ExpandedType.Expanded -> {
                onHeightChange?.invoke((dpToPx(context, screenHeight.toFloat()) + statusBarHeight).toInt())
            }
            ExpandedType.FullScreen -> {
                // FullScreen is the only case that leaves out the status bar height.
                onHeightChange?.invoke(dpToPx(context, screenHeight.toFloat()).toInt())
            }
            else -> {}
        }
    }

    // Created once and shared by the drag handle and the content column. It keeps the swipe state
    // and scroll state it received on first composition.
    val connection = remember {
        ViaDraggableDrawerNestedScrollConnection(
            swipeableState = swipeableState,
            scrollState = scrollState
        )
    }

    // The content stops one default spacing short of the footer top, so it runs slightly under the
    // footer. For example, 84dp and 16dp give 68dp, while a 10dp footer gives 0dp instead of -6dp.
    val contentStartY = (footerHeight - PaddingDefaults.defaultSpacing).coerceAtLeast(0.dp)

    // Material's swipeable requires the current value to have an anchor, so the starting state
    // (Collapsed or Half) must be in expandableConfiguration.
    val bottomSheetModifier = modifier
        .swipeable(
            state = swipeableState,
            anchors = computeAnchors(statusBarHeight, context, screenHeight, drawerPeekHeight, expandableConfiguration),
            orientation = Orientation.Vertical,
            interactionSource = draggableInteractionSource,
        )
        .offset {
            // Updates the content height on every offset placement
            currentContentHeight.value = sheetOffset(screenHeight, context, swipeableState, headerHeight, statusBarHeightInDp.dp)
            // The y offset is the swipe state's pixel offset, rounded, so an offset of 0 puts the
            // sheet top at the top of its container.
            IntOffset(x = 0, y = swipeableState.offset.value.roundToInt())
        }
        .onGloballyPositioned {
            onDrawerLayoutCoordinates?.invoke(it)
        }
        .elevatedShadow()
        .applyIf(
            swipeableState.currentValue != ExpandedType.FullScreen
        ) {
            // Corners are rounded only while the sheet is not resting in FullScreen. During a drag
            // toward FullScreen the clip stays until the state settles there.
            clip(PlexDrawerDefaults.getDrawerShape())
        }


    Box(
        modifier = bottomSheetModifier,
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    ViaDesignSystemTheme.colors.greenWhiteAlt))
        {
            // This status bar spacer and the handle below change in opposite directions: one grows
            // while the other shrinks over the same progress fraction.
            StatusBarSafeArea(swipeableState, statusBarHeightInDp)

            // The handle's height follows the sheet position. Scrolling is routed between the
            // sheet and the content through the content column below.
            DraggableSign(modifier = nestedScrollModifier(connection, swipeableState))

            header?.invoke()
            header?.let {
                if (showDrawerHeaderDivider) {
                    PlexDivider(
                        Modifier.defaultShadow(),
                        1.dp,
                        ViaDesignSystemTheme.colors.divider.copy(alpha = 0.4f)
                    )
                }
            }

            // The height follows the visible part of the sheet below the header, which lets
            // drawerContent take the remaining space; the connection receives nested scroll events
            // from scrollable children.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = currentContentHeight.value)
                    .padding(bottom = contentStartY)
                    .nestedScroll(connection),
            ) {
                drawerContent()
            }
        }
    }

    footer?.let {
        FloatingDrawerFooter(
            footer = it,
            alpha = if (expandableConfiguration == DraggableDrawerDefaults.expandedHalfCollapsed) {
                footerShadowAlpha.value
            } else {
                0.2f
            }
        )
    }
}

/**
 * Builds the pixel offsets for each state, measured from the top: 0 is FullScreen and the status
 * bar height is Expanded. Half is half the screen, and Collapsed leaves the peek height plus
 * handle height visible. Only states listed in expandableConfiguration are kept.
 */
private fun computeAnchors(
    statusBarHeight: Float,
    context: Context,
    screenHeight: Int,
    drawerPeekHeight: Dp,
    expandableConfiguration: List<ExpandedType>
): Map<Float, ExpandedType> {
    // mapOf keeps the last entry for a repeated key, so if two offsets coincide (e.g. a 0px status
    // bar puts Expanded on 0f) only the later state survives for that offset.
    return mapOf(
        0f to ExpandedType.FullScreen,
        statusBarHeight to ExpandedType.Expanded,
        dpToPx(context, (screenHeight / 2).toFloat()) to ExpandedType.Half,
        dpToPx(
            context,
            screenHeight - drawerPeekHeight.value - SpacingDefaults.spacingTotal.value
        ) + statusBarHeight to ExpandedType.Collapsed
    ).filter { expandableConfiguration.contains(it.value) }
}

/**
 * The handle's height mirrors StatusBarSafeArea: spacingTotal normally, 0dp in FullScreen, scaled
 * by swipe progress in between. The result is read while composing, so it updates as the state
 * changes.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun nestedScrollModifier(
    connection: ViaDraggableDrawerNestedScrollConnection,
    swipeableState: SwipeableState<ExpandedType>
): Modifier {
    val modifier = Modifier.nestedScroll(connection)
    val signHeight = if (swipeableState.isAnimationRunning) {
        when {
            swipeableState.targetValue == ExpandedType.FullScreen -> {
                // Toward FullScreen the handle shrinks, e.g. at fraction 0.25 it keeps 75% of
                // spacingTotal; coming back from FullScreen to Collapsed it grows by the fraction.
                SpacingDefaults.spacingTotal * (1 - swipeableState.progress.fraction)
            }
            swipeableState.targetValue == ExpandedType.Collapsed && swipeableState.currentValue == ExpandedType.FullScreen -> {
                SpacingDefaults.spacingTotal * swipeableState.progress.fraction
            }
            else -> SpacingDefaults.spacingTotal
        }
    } else {
        when (swipeableState.currentValue) {
            ExpandedType.FullScreen -> 0.dp
            else -> SpacingDefaults.spacingTotal
        }
    }
    return modifier.height(signHeight)
}

/**
 * Computes the visible content height in dp as screen height minus the sheet offset, header and
 * handle, plus the status bar height. For example, 800dp screen − 652dp offset (1304px at density
 * 2) − 48dp header − 24dp handle + 24dp status bar gives 100dp.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun sheetOffset(
    screenHeight: Int,
    context: Context,
    swipeableState: SwipeableState<ExpandedType>,
    headerHeight: Dp,
    statusBarHeightInDp: Dp
): Dp {
    // The pixel offset is converted to dp before it is subtracted, so every term is in dp; at
    // larger offsets the result can fall below zero.
    return screenHeight.dp -
        toDp(context, swipeableState.offset.value).dp -
        headerHeight -
        SpacingDefaults.spacingTotal +
        statusBarHeightInDp
}
