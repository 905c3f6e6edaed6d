/*
 * Shows a floating close button inside a classic Android view by hosting Compose content. The
 * button appears only while the trip details view model's visible flow is true. Tapping it asks
 * the drawer router to hide the drawer. The router is looked up once per view instance, and the
 * view model is resolved during composition.
 */
package via.rider.features.trip_details.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import ridewithvia.mts.maricopamet.R
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.trip_details.viewmodel.TripDetailsViewModel2

class CloseDrawerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Looked up from the application context rather than the view's own context, once at
     * construction.
     */
    private val drawerRouter: DrawerRouter = DrawerRouterProvider.getDrawerRouter(context.applicationContext)


    private fun requestClose() {
       drawerRouter.hideDrawer()
    }

    @Composable
    override fun Content() {
        // Disposes the composition when this view detaches from its window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

        // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so it is
        // shared with other callers using the same owner and type.
        val viewModel = viewModel<TripDetailsViewModel2>()

        // The button is only shown while the view model reports it as visible
        val isVisible by viewModel.visible.collectAsState()

        if (isVisible) {
            // Only start and bottom get padding, and the button sits at the top-start corner of
            // the box.
            Box(
                modifier = Modifier.padding(
                    start = ViaDesignSystemTheme.dimensions.startPadding(),
                    top = 0.dp,
                    end = 0.dp,
                    bottom = ViaDesignSystemTheme.dimensions.bottomPadding()
                ),
                contentAlignment = Alignment.TopStart
            ) {
                FloatingActionButton(
                    onClick = { requestClose() },
                    modifier =  Modifier.size(ViaDesignSystemTheme.dimensions.fabSize()),
                    backgroundColor = ViaDesignSystemTheme.colors.fabBackground(),
                ) {
                    closeDrawerButtonIcon()
                }
            }
        }
    }

    @Composable
    private fun closeDrawerButtonIcon() {
        // The string resource serves as the accessibility label for the icon.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.button_close),
        )
    }
}
