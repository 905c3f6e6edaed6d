/*
 * Shows a ride-cap quota banner as an Android view that hosts Compose content, driven by a Hilt
 * view model's banner state. Content() collects that state. A visible state renders BannerUi with
 * a coloured ride-count circle, a title, a renew line and an optional close icon. Any other state
 * clears impression tracking and reports a close with false. The host learns about the banner
 * through two callbacks: onOpenBanner receives the view model's padding value, and onCloseListener
 * receives true on a user dismissal. The companion's paddingPx exposes the banner's pixel height,
 * and lastBannerState keeps impressions from being logged twice.
 */
package via.rider.features.ride_capping.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvevan.design_system.ViaColors
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import ridewithvia.mts.maricopamet.R
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.features.ride_capping.analytics.RideCapQuotaBarDismissClickAnalyticsLog
import via.rider.features.ride_capping.analytics.RideCapQuotaBarImpressionAnalyticsLog
import via.rider.features.ride_capping.model.RideCappingBannerStateVisible
import via.rider.features.ride_capping.model.RideCappingIndicatorCircleState
import via.rider.features.ride_capping.view_model.RideCappingBannerViewModel

/**
 * Both callbacks are optional and are called with ?. so a null callback is skipped.
 * onCloseListener gets true from the close icon and false when the view model's state is not
 * visible.
 */
class RideCappingBanner(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val onOpenBanner: ((Float) -> Unit)? = null,
    val onCloseListener: ((Boolean) -> Unit)? = null
) : AbstractComposeView(context, attrs, defStyleAttr) {
    /**
     * Fetched once at construction; every dismiss click and every distinct impression is sent
     * through this tracker.
     */
    private val analyticsTracker: ConsentFilteredAnalyticsTracker = AnalyticsComponent.get().getAnalyticsTracker()
    /**
     * Last impression logged, compared with != so a repeat of the same state is not sent again;
     * reset to null when the banner is not visible so the next visible state logs afresh.
     */
    private var lastBannerState: RideCapQuotaBarImpressionAnalyticsLog? = null

    companion object {
        // Total vertical space taken by the banner, in pixels
        var paddingPx: Float = 0f
            /**
             * Only this class writes it. It sits in the companion, so it is shared by all
             * instances and holds whichever Content composition last set it.
             */
            private set

        @JvmStatic
        fun create(
            context: Context,
            @IdRes buttonId: Int,
            onOpenBanner: ((Float) -> Unit)?,
            onCloseBannerListener: ((Boolean) -> Unit)?
        ) = RideCappingBanner(
            context = context,
            onOpenBanner = onOpenBanner,
            onCloseListener = onCloseBannerListener
        ).apply {
            // The caller's id becomes the view id so the host layout can find the banner by it.
            id = buttonId
            // Full width, content height, pinned to the bottom end; these params take effect only
            // under a FrameLayout parent.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.END
            )
        }

        /**
         * Read from the theme, so they must be composable getters; Content and BannerUi both use
         * them, which keeps paddingPx equal to the drawn height.
         */
        private val topPadding: Dp
            @Composable get() = ViaDesignSystemTheme.dimensions.spacingMedium

        private val bottomPadding: Dp
            @Composable get() = ViaDesignSystemTheme.dimensions.spacingMedium

        private val bannerHeight: Dp
            @Composable get() = ViaDesignSystemTheme.dimensions.heightLarge
    }

    /**
     * Logs an impression, resolves the texts, then draws a card: outer margin, shadow and rounded
     * surface, horizontal inner padding and a fixed height.
     */
    @Suppress("LongMethod")
    @Composable
    private fun BannerUi(modifier: Modifier = Modifier, bannerState: RideCappingBannerStateVisible) {
        // Runs on every recomposition; trackBannerShown drops repeats, so only state changes are
        // logged.
        trackBannerShown(bannerState)
        val description = stringResource(id = bannerState.titleRes)

        // remainingRides both picks the plural form and fills its placeholder; for example 3
        // selects the form for 3 and formats it with 3.
        @Suppress("StringFormatMatches")
        val countLabel = pluralStringResource(
            R.plurals.rideCapCountLabelrides_count,
            bannerState.remainingRides,
            bannerState.remainingRides
        )
        // Modifier order matters: padding before shadow keeps the shadow inside the margin, and
        // the inner padding is horizontal only, so the total height is topPadding + bannerHeight +
        // bottomPadding, the same sum as paddingPx.
        Box(
            modifier = modifier
                .padding(
                    top = topPadding,
                    start = ViaDesignSystemTheme.dimensions.spacingMedium,
                    end = ViaDesignSystemTheme.dimensions.spacingMedium,
                    bottom = bottomPadding
                ).shadow(
                    elevation = ViaDesignSystemTheme.elevation.cardElevation,
                    shape = RoundedCornerShape(ViaDesignSystemTheme.dimensions.spacingMedium)
                ).background(
                    color = ViaDesignSystemTheme.colors.surface,
                    shape = RoundedCornerShape(ViaDesignSystemTheme.dimensions.spacingMedium)
                ).padding(
                    end = ViaDesignSystemTheme.dimensions.spacingLarge,
                    start = ViaDesignSystemTheme.dimensions.spacingLarge
                ).height(bannerHeight),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                RideCappingProgressCircle(bannerState.circleState, bannerState.remainingRides)
                Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacingLarge))
                // weight(1f) lets the text column take the space left between the circle and the
                // close icon.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The properties object is remembered, keyed on the count, its label and the
                    // title, so it is rebuilt only when one of them changes.
                    val titleSemantics = Modifier.semantics(
                        properties = remember(bannerState.remainingRides, countLabel, description) {
                            RideCappingBannerBannerUiClosure1x1x1x1x1(
                                bannerState.remainingRides,
                                countLabel,
                                description
                            )
                        }
                    )
                    Text(
                        text = description,
                        color = ViaDesignSystemTheme.colors.primaryText,
                        overflow = TextOverflow.Ellipsis,
                        style = ViaDesignSystemTheme.labels.titleLabel,
                        modifier = titleSemantics
                    )
                    Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.spacingSmall))
                    // The renew label resource is formatted with renewDate as its argument.
                    Text(
                        text =
                            stringResource(
                                bannerState.renewLabelRes,
                                bannerState.renewDate
                            ),
                        color = ViaDesignSystemTheme.colors.primaryText,
                        overflow = TextOverflow.Ellipsis,
                        style = ViaDesignSystemTheme.labels.bodyLabel
                    )
                }
                // The close icon appears only when bannerState.visible is true; otherwise the
                // banner cannot be dismissed from here.
                if (bannerState.visible) {
                    PlexIconFromResource(
                        resourceId = R.drawable.ic_plex_clear,
                        modifier = Modifier
                            .size(ViaDesignSystemTheme.dimensions.iconSize)
                            .padding(ViaDesignSystemTheme.dimensions.spacingXSmall)
                            .clickable {
                                // The dismiss is logged before the listener runs, and true marks
                                // it as a user action.
                                trackClose(bannerState)
                                onCloseListener?.invoke(true)
                            },
                        tint = ViaDesignSystemTheme.colors.secondary,
                        contentDescription = stringResource(id = R.string.button_close)
                    )
                }
            }
        }
    }

    /**
     * Picks a gradient and text colour by state, then draws remainingRides inside it. The default
     * is a dark-green-to-green gradient with primary text. WARNING uses brown to orange and ERROR
     * uses dark red to red700. EMPTY uses neutral at both stops, giving a flat fill, and secondary
     * text. Any other state keeps the defaults.
     */
    @Composable
    private fun RideCappingProgressCircle(
        rideCappingIndicatorCircleState: RideCappingIndicatorCircleState,
        remainingRides: Int
    ) {
        var brush =
            Brush.linearGradient(
                colorStops = arrayOf(
                    0.0f to ViaColors.darkGreen,
                    1.0f to ViaColors.green
                )
            )
        // var because only EMPTY changes the text colour; the other states keep primary text.
        var textPaint =
            ViaDesignSystemTheme.labels.circleLabel.copy(
                color = ViaDesignSystemTheme.colors.primaryText
            )
        when (rideCappingIndicatorCircleState) {
            RideCappingIndicatorCircleState.WARNING ->
                brush =
                    Brush.linearGradient(
                        colorStops = arrayOf(
                            0.0f to ViaColors.brown,
                            1.0f to ViaColors.orange
                        )
                    )

            RideCappingIndicatorCircleState.ERROR ->
                brush =
                    Brush.linearGradient(
                        colorStops = arrayOf(
                            0.0f to ViaColors.darkRed,
                            1.0f to ViaColors.red700
                        )
                    )

            RideCappingIndicatorCircleState.EMPTY -> {
                brush =
                    Brush.linearGradient(
                        colorStops = arrayOf(
                            0.0f to ViaDesignSystemTheme.colors.neutral,
                            1.0f to ViaDesignSystemTheme.colors.neutral
                        )
                    )
                textPaint =
                    textPaint.copy(
                        color = ViaDesignSystemTheme.colors.secondary
                    )
            }

            else -> {}
        }
        // A fixed 36dp square with a small start inset holds the number centred.
        Box(
            modifier = Modifier
                .size(36.dp)
                .padding(start = ViaDesignSystemTheme.dimensions.spacingXSmall),
            contentAlignment = Alignment.Center
        ) {
            // The draw callback is remembered, keyed on brush, so a new one is built when the
            // chosen brush changes.
            Text(
                text = remainingRides.toString(),
                style = textPaint,
                modifier = Modifier
                    .drawBehind(
                        remember(brush) { RideCappingBannerRideCappingProgressCircleClosure1x1x1(brush) }
                    ).semantics(properties = RideCappingBannerRideCappingProgressCircleClosure1x2)
            )
        }
    }

    /**
     * Builds the dismiss log from the same four fields that the impression log uses.
     */
    private fun trackClose(bannerState: RideCappingBannerStateVisible) {
        analyticsTracker.trackAnalyticsLog(
            RideCapQuotaBarDismissClickAnalyticsLog(
                subserviceName = bannerState.subServiceId,
                rideCapState = bannerState.circleState,
                remainingRides = bannerState.remainingRides,
                renewDate = bannerState.renewDate
            )
        )
    }

    /**
     * Logs an impression only when it differs from the last one. For example, a recomposition with
     * unchanged subServiceId, circleState, remainingRides and renewDate sends nothing, while
     * remainingRides going from 3 to 2 sends a new log.
     */
    private fun trackBannerShown(bannerState: RideCappingBannerStateVisible) {
        val currentBannerState =
            RideCapQuotaBarImpressionAnalyticsLog(
                subserviceName = bannerState.subServiceId,
                rideCapState = bannerState.circleState,
                remainingRides = bannerState.remainingRides,
                renewDate = bannerState.renewDate
            )
        if (currentBannerState != lastBannerState) {
            lastBannerState = currentBannerState
            analyticsTracker.trackAnalyticsLog(currentBannerState)
        }
    }

    /**
     * The strategy is set on each composition; it disposes the composition when the view is
     * detached from its window.
     */
    @Composable
    @Suppress("LongMethod")
    override fun Content() {
        this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

        val density = LocalDensity.current
        val height = bannerHeight
        val top = topPadding
        val bottom = bottomPadding
        // Computed once, with no keys, so later density or theme changes do not update it. For
        // example, at density 2.0 with a 48dp height and 16dp top and bottom padding, it is (48 +
        // 16 + 16) × 2 = 160px.
        paddingPx =
            remember {
                with(density) {
                    height.toPx() + top.toPx() + bottom.toPx()
                }
            }
        // Gets the view model through Hilt from the owner provided to this composition.
        val viewModel: RideCappingBannerViewModel = hiltViewModel()
        val bannerState = viewModel.bannerState.collectAsState().value
        // Starts false and is handed to RideCappingBannerContentClosure3x1 in
        // onGloballyPositioned; the open callback is launched only after it turns true.
        val isNewOpen = remember { mutableStateOf(false) }
        when (bannerState) {
            is RideCappingBannerStateVisible -> {
                // The padding flow is collected only while the state is visible.
                val bannerPaddingStateValue = viewModel.padding.collectAsState()
                // Remembered and keyed on the state and the padding value, so the derived state is
                // rebuilt when either changes; RideCappingBannerContentShouldShowBannerClosure2x1
                // derives it from the padding state.
                val shouldShowBanner by
                    remember(
                        bannerState,
                        bannerPaddingStateValue.value
                    ) { derivedStateOf(RideCappingBannerContentShouldShowBannerClosure2x1(bannerPaddingStateValue)) }
                if (isNewOpen.value) {
                    // Restarts when the state or the padding changes, and sends the padding to
                    // onOpenBanner only if the banner is to be shown.
                    LaunchedEffect(bannerState, bannerPaddingStateValue.value) {
                        if (shouldShowBanner) {
                            onOpenBanner?.invoke(bannerPaddingStateValue.value)
                        }
                    }
                }
                // When shouldShowBanner is false, nothing is drawn, yet the state still counts as
                // visible, so no close is reported.
                if (shouldShowBanner) {
                    BannerUi(
                        Modifier.onGloballyPositioned(remember { RideCappingBannerContentClosure3x1(isNewOpen) }),
                        bannerState
                    )
                }
            }

            else -> {
                // Clearing this makes the next visible state log an impression again. The listener
                // gets false on each composition made in a non-visible state, so it can be called
                // more than once.
                lastBannerState = null
                onCloseListener?.invoke(false)
            }
        }
    }
}
