/*
 * Embeds a Compose floating button in a classic Android view hierarchy; it shows the selected
 * sub-service and opens the sub-service selection drawer dialog when tapped. Content collects
 * flows from the activity-scoped SubServicesViewModel and from the drawer router as state, so the
 * button recomposes when the selection, the expanded flag or the current drawer screen changes.
 * The button is drawn only on the home search drawer screen, only when sub-services exist and only
 * once a selection is present. ButtonFactory builds a sized and positioned instance that Java code
 * can call statically.
 */
package via.rider.features.subservices

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexExpandableFloatingButton
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.dialog.DialogManagerEntryPoint
import via.rider.features.home_search_screen.HomeSearchDrawerScreen
import via.rider.util.findFragmentActivity

class SubServicesSelectorButton(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    init {
        tag =
            resources.getString(ridewithvia.mts.maricopamet.R.string.tag_dynamic_accessibility)
    }

    @Composable
    override fun Content() {
        // Ties the composition's lifetime to window attachment, so the composition is disposed
        // when the view detaches from its window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

        val context = LocalContext.current
        val drawerRouter = DrawerRouterProvider.getDrawerRouter(context)
        val dialogManager = DialogManagerEntryPoint.obtainDialogManager(context)
        // Casts the view's own context directly, so this throws if the view was created with a
        // context that is not a FragmentActivity. The click handler instead uses
        // findFragmentActivity.
        val activity = this.context as FragmentActivity
        // Scoping to the activity shares one SubServicesViewModel instance with any other code
        // that requests it from the same activity.
        val viewModel: SubServicesViewModel =
            ViewModelProvider(
                activity,
                activity.defaultViewModelProviderFactory,
            )[SubServicesViewModel::class.java]

        val isExpanded by viewModel.subServiceButtonExpandedFlow.collectAsState()
        val drawerScreen by drawerRouter.drawerScreenFlow.collectAsState()
        // Starts as null, so nothing is drawn until the flow emits a selection.
        val selectedSubService by viewModel.getSelectedSubServiceFlow().collectAsState(null)
        val hasSubServices by viewModel.hasSubServicesFlow.collectAsState(false)

        // Read on every composition. Its negation is passed to the drawer dialog when the button
        // is clicked.
        val isTalkBackEnabled = viewModel.isTalkBackEnabled()
        // Falls back to an empty title when there is no selection. In that case the button is not
        // drawn anyway.
        val talkbackSelectedService = stringResource(
            id = ridewithvia.mts.maricopamet.R.string.talkback_selected_service,
            selectedSubService?.title ?: ""
        )

        // Only show the selector on the home search screen
        val currentDrawer = drawerScreen
        if (currentDrawer !is HomeSearchDrawerScreen) {
            return
        }

        // Hide the button when there are no sub-services.
        if (!hasSubServices) {
            return
        }

        // A null selection renders nothing, even on the home search screen with sub-services
        // present.
        selectedSubService?.let { selectedService ->
            PlexExpandableFloatingButton(
                modifier = Modifier.semantics {
                    // Accessibility services announce the button as a dropdown list, using the
                    // selected-service text as its description.
                    role = Role.DropdownList
                    contentDescription = talkbackSelectedService
                },
                icon = {
                    SubServiceIcon(
                        modifier = Modifier.size(ViaDesignSystemTheme.dimensions.iconSize),
                        model = selectedService,
                    )
                },
                label = selectedService.title,
                isExpanded = isExpanded,
                onClick = {
                    viewModel.trackSubServiceExpanded(selectedService, isExpanded)
                    val dialog = SubServiceSelectionDrawerDialog(context, !isTalkBackEnabled)
                    context.findFragmentActivity()?.let { activity ->
                        dialogManager.showComposeDialogFull(activity, dialog)
                    }
                }
            )
        }
    }

    @Suppress("unused")
    object ButtonFactory {
        @JvmStatic
        fun create(context: Context, buttonId: Int): SubServicesSelectorButton {
            // Fills the parent's width and wraps its height. Gravity END or BOTTOM anchors it to
            // the bottom-end corner when the parent is a FrameLayout.
            return SubServicesSelectorButton(context).apply {
                id = buttonId
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.END or Gravity.BOTTOM
                )
            }
        }
    }
}
