/*
 * Hides tagged background views of the map screen from accessibility services whenever the bottom
 * sheet, main drawer, drawer screen or alert overlay would cover them. Callers push the main
 * drawer height, bottom sheet state and overlay flag through the setters into state flows.
 * updateBackgroundViewForAccessibility seeds the accessibility-enabled flag, then collects the
 * combined states on the activity's lifecycle scope. On each debounced emission it collects the
 * tagged views and sets importantForAccessibility on each view and every descendant. The same
 * activity should later be passed to unregisterAccessibilityListener to detach the listener.
 */
package via.rider.features.common.accessibility

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.activities.MapActivity
import via.rider.features.common.drawer.DrawerRouter

/**
 * Manages accessibility visibility for dynamically tagged background views of the map screen.
 *
 * This class isolates the accessibility logic for hiding background elements
 * based on bottom sheet states and drawer visibility.
 */
class AccessibilityVisibilityHelper(
    private val resources: Resources,
    private val drawerRouter: DrawerRouter,
) {

    /**
     * Main drawer height as reported through setHeight; at 0 the drawer top sits at the content's
     * bottom edge.
     */
    private val heightState = MutableStateFlow(0)
    private val visibilityState = MutableStateFlow(BottomSheetBehavior.STATE_COLLAPSED)
    /**
     * Alert drawer visibility; while true every tagged view is hidden.
     */
    private val overlayVisible = MutableStateFlow(false)
    /**
     * Starts false, so nothing is emitted until registerAccessibilityListener reads the real
     * state.
     */
    private val accessibilityEnabled = MutableStateFlow(false)
    // Tag used to identify dynamically added accessibility-controlled views.
    private val dynamicTag = resources.getString(R.string.tag_dynamic_accessibility)
    // Listener to update the state when accessibility services are toggled.
    private val accessibilityStateListener =
        AccessibilityManager.AccessibilityStateChangeListener { enabled ->
            accessibilityEnabled.value = enabled
        }

    /**
     * Untagged ViewGroups are searched recursively, but a tagged view is collected without
     * searching inside it. Its descendants are still updated later, because applyImportance
     * recurses into them.
     */
    private fun findViewsByTag(view: ViewGroup, tag: String): List<View> {
        val result = mutableListOf<View>()
        view.children.forEach { child ->
            if (child is ViewGroup && child.tag != tag) {
                result.addAll(findViewsByTag(child, tag))
                return@forEach
            }

            if (child.tag == tag) result += child
        }

        return result
    }

    /**
     * When accessibility is off, flatMapLatest switches to emptyFlow, so no views are touched.
     * Turning it on starts a fresh combine that emits the latest values from all four sources, and
     * distinctUntilChanged uses data class equality to drop repeats.
     */
    private fun observeDrawersStates(): Flow<DrawersStatesForAccessibility> {
        return accessibilityEnabled
            .flatMapLatest { enabled ->
                if (enabled) {
                    combine(
                        heightState,
                        visibilityState,
                        drawerRouter.drawerScreenFlow,
                        overlayVisible,
                    ) { mainDrawerHeight, visibility, drawerScreen,
                        alertDrawerVisibility ->
                        DrawersStatesForAccessibility(
                            bottomSheetState = visibility,
                            mainDrawerY = mainDrawerHeight,
                            drawerScreen = drawerScreen,
                            isAlertDrawerShown = alertDrawerVisibility,
                        )
                    }.distinctUntilChanged()
                } else {
                    emptyFlow()
                }
            }
    }

    private fun applyImportance(
        view: View,
        isIdleBottomSheetExpanded: Boolean,
        drawerTopY: Int,
        drawersStates: DrawersStatesForAccessibility
    ) {
        val viewLocationOnScreen = IntArray(2)
        view.getLocationOnScreen(viewLocationOnScreen)
        // The expression reduces to top plus half the height: a view at top 400 with height 100
        // has centre 450.
        val viewCenterY = viewLocationOnScreen[1] +
                ((viewLocationOnScreen[1] + view.height - viewLocationOnScreen[1]) / 2)
        // On the initial drawer screen no view counts as below the drawer top, whatever its
        // position.
        val isViewBelowDrawerTop = drawersStates.isNotInitialScreen && viewCenterY > drawerTopY

        // Each child is judged by its own centre, so a group may stay visible while some of its
        // children are hidden.
        if (view is ViewGroup) view.children.forEach { child ->
            applyImportance(child, isIdleBottomSheetExpanded, drawerTopY, drawersStates)
        }

        // Any one condition is enough to hide the view; otherwise it is marked important again,
        // which reverses an earlier hide.
        val shouldBeHidden = isIdleBottomSheetExpanded || isViewBelowDrawerTop ||
                drawersStates.isModalOrAlertShown

        view.importantForAccessibility = if (shouldBeHidden) {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    private fun registerAccessibilityListener(activity: Activity) {
        val accessibilityManager =
            activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // The listener only reports changes, so the current state is read first.
        accessibilityEnabled.value = accessibilityManager.isEnabled
        accessibilityManager.addAccessibilityStateChangeListener(accessibilityStateListener)
    }

    fun unregisterAccessibilityListener(activity: Activity) {
        val accessibilityManager =
            activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        accessibilityManager.removeAccessibilityStateChangeListener(accessibilityStateListener)
    }

    fun hideOverlay() {
        overlayVisible.value = false
    }

    fun showOverlay() {
        overlayVisible.value = true
    }

    fun setVisibilityState(state: Int) {
        visibilityState.value = state
    }

    fun setHeight(height: Int) {
        heightState.value = height
    }

    /**
     * Updates the accessibility properties of the background views whenever relevant states
     * (Drawers & bottom sheets) change.
     *
     * @param activity The hosting MapActivity instance.
     */
    fun updateBackgroundViewForAccessibility(activity: MapActivity) {
        // Each call adds the listener again and starts another collector.
        registerAccessibilityListener(activity)

        activity.lifecycleScope.launch {
            // A 300 ms debounce merges quick drawer and sheet changes into a single tree walk.
            observeDrawersStates()
                .debounce(300)
                .collect { drawersStates ->
                    val bottomSheet = activity.findViewById<View>(R.id.bsAddressBottomSheet)!!
                    // An expanded state only counts while the sheet is actually visible.
                    val isIdleBottomSheetExpanded = bottomSheet.visibility == View.VISIBLE &&
                            drawersStates.bottomSheetState == BottomSheetBehavior.STATE_EXPANDED
                    // With content height 2000 and main drawer height 600, drawerTopY is 1400, so
                    // a tagged view centred at 1450 is hidden.
                    val contentView =
                        activity.findViewById<ViewGroup>(android.R.id.content)
                    // Top edge of the main drawer, derived from the content height and the drawer height.
                    val drawerTopY = contentView.height.minus(drawersStates.mainDrawerY)
                    val viewsToHide = findViewsByTag(contentView, dynamicTag)

                    viewsToHide.forEach { viewToHide ->
                        applyImportance(viewToHide, isIdleBottomSheetExpanded, drawerTopY, drawersStates)
                    }
                }
        }
    }
}
