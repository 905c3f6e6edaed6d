/*
 * Stacks the map control buttons, a ride capping banner and the main drawer in one view, and keeps
 * them in step with the drawer's height. Construction builds the children first, then collects the
 * drawer's height flow in the activity's lifecycle scope. Each height passes through
 * DrawerHeightCollector to applyDrawerHeight, which lifts the buttons, pads the banner view model,
 * reports the visible map bottom and calls the optional height callback.
 */
package via.rider.features.common.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import ridewithvia.mts.maricopamet.R

import via.rider.features.common.use_case.MapCameraMover
import via.rider.features.ride_capping.ui.RideCappingBanner
import via.rider.features.ride_capping.ui.RideCappingBannerAnimator
import via.rider.features.ride_capping.view_model.RideCappingBannerViewModel
import via.rider.features.subservices.SubServicesSelectorButton
import via.rider.features.zoom_button.ui.ZoomButtonFactory
import via.rider.infra.logging.ViaLogger

@StabilityInferred(parameters = 0)
class DrawerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DrawerLayoutBase(context, attrs, defStyleAttr) {

    val logger = ViaLogger.getLogger(DrawerContainer::class.java)
    /**
     * Spacer dimension in pixels, truncated to an int; it is added to the drawer height for map
     * padding and is also passed to the banner slide.
     */
    private val spacing = resources.getDimension(R.dimen.spacer_16).toInt()

    /**
     * Must be assigned before the drawer's first height emission, because applyDrawerHeight reads
     * it without a check.
     */
    lateinit var updateMapPaddingInteractor: MapCameraMover
    var drawerHeightCallback: ((Int) -> Unit)? = null

    /**
     * Stays null when the context is not a FragmentActivity, so banner padding and the banner's
     * close animation then get no view model.
     */
    private var rideCappingBannerViewModel: RideCappingBannerViewModel? = null

    private lateinit var drawer: MainDrawer
    private lateinit var buttonLinearLayout: LinearLayout
    private lateinit var rideCappingBanner: RideCappingBanner

    init {
        if (context is FragmentActivity) {
            rideCappingBannerViewModel =
                ViewModelProvider(context).get(RideCappingBannerViewModel::class)
        }
        // Order matters: setupLayout assigns drawer and buttonLinearLayout, which the height
        // collection reads. The cast in observeDrawerHeightChanges requires the context to be a
        // FragmentActivity.
        setupLayout(context)
        observeDrawerHeightChanges(context)
    }

    private fun createButtonLayout(context: Context): LinearLayout {
        val zoomButton = ZoomButtonFactory.createZoomButton(context)
        val subServicesSelectorButton = SubServicesSelectorButton.ButtonFactory.create(
            context = context, buttonId = R.id.subserviceSelectorButton
        )
        // Full width with END gravity pushes both buttons to the right edge, the zoom button above
        // the sub-services button, with the column anchored to the parent's bottom.
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.END
            layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
                )
            addView(zoomButton)
            addView(subServicesSelectorButton)
        }
    }

    private fun observeDrawerHeightChanges(context: Context) {
        val activity = context as FragmentActivity
        activity.lifecycleScope.launch {
            logger.debug("Launching drawer container combine")
            drawer.drawerHeightFlow.collect(DrawerHeightCollector(this@DrawerContainer))
        }
    }

    internal fun applyDrawerHeight(drawerHeight: Int) {
        logger.debug("drawerHeight: $drawerHeight")

        (buttonLinearLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
            drawerHeight
        buttonLinearLayout.requestLayout()

        rideCappingBannerViewModel?.setPadding(drawerHeight)

        // Example: a drawerHeight of 600 px with spacing of 48 px gives a map bottom padding of
        // 648 px.
        val visibleMapHeight = spacing + drawerHeight
        logger.debug("Sending UpdateMapPaddingEvent with bottom padding: $visibleMapHeight")
        updateMapPaddingInteractor.notifyMapHeight(visibleMapHeight, true)

        drawerHeightCallback?.invoke(drawerHeight)
    }

    private fun setupLayout(context: Context) {
        drawer = MainDrawer(context)
        buttonLinearLayout = createButtonLayout(context)
        // The callbacks read rideCappingBanner when they run, not when they are created, so they
        // must fire only after create has returned and the property is set.
        rideCappingBanner = RideCappingBanner.create(
            context = context,
            buttonId = R.id.rideCappingBanner,
            onOpenBanner = { heightPx ->
                RideCappingBannerAnimator.scheduleBannerSlide(
                    rideCappingBanner, spacing, buttonLinearLayout, heightPx
                )
            },
            onCloseBannerListener = { visible ->
                RideCappingBannerAnimator.animateBannerIn(
                    rideCappingBanner, buttonLinearLayout, visible, rideCappingBannerViewModel
                )
            }
        )

        // Children are added as buttons, banner, then drawer. With the default drawing order,
        // later children draw on top, so the drawer covers the others where they overlap.
        addView(buttonLinearLayout)
        addView(rideCappingBanner)
        addView(drawer)
    }
}
