/*
 * Hosts a Compose floating action button inside a classic Android view, driven by the zoom models
 * that the map adapter exposes through nextZoomButtonUiModel. Content collects that stream,
 * starting from DisabledZoomState, and draws a button with the model's icon and TalkBack label
 * only while the current value is a ZoomButtonModel. On click, dispatchModel routes by model
 * subtype: most go back to the adapter, the idle model also clears the view model's button, and
 * the wait-for-ride model flips between two zoom types in the view model.
 * setMainFlowViewModelAdapter must run before the first composition, because Content reads the
 * lateinit adapter directly.
 */
package via.rider.features.zoom_button.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import ridewithvia.mts.maricopamet.R
import via.rider.activities.ViaRiderBaseActivity
import via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel
import via.rider.features.zoom_button.model.DisabledZoomState
import via.rider.features.zoom_button.model.InRideZoomButtonModel
import via.rider.features.zoom_button.model.IdleZoomButtonModel
import via.rider.features.zoom_button.model.MultiLegZoomButtonModel
import via.rider.features.zoom_button.model.ProposalZoomButtonModel
import via.rider.features.zoom_button.model.ZoomButtonModel
import via.rider.features.zoom_button.model.WaitForRideZoomButtonModel
import via.rider.features.zoom_button.model.type.WaitForRideZoomType
import via.rider.viewmodel.MainFlowMapAdapter

class ZoomButton(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {
    /**
     * Assigned only through setMainFlowViewModelAdapter; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainFlowMapAdapter: MainFlowMapAdapter

    init {
        // Set once at construction, so the tag is present before the view is attached or composed.
        tag = resources.getString(R.string.tag_dynamic_accessibility)
    }

    @Composable
    override fun Content() {
        // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
        // recompositions reuse the same view model instead of creating new ones.
        val viewModel: LegacyTripDetailsZoomButtonViewModel = viewModel()

        // Called on every recomposition; the composition is torn down when the view is detached
        // from its window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

        val zoomStates = mainFlowMapAdapter.nextZoomButtonUiModel
        // DisabledZoomState is the value seen until the stream first emits.
        val zoomButtonModel = zoomStates.collectAsState(DisabledZoomState)
        // Reading the value once into a local lets the smart cast below apply and pins the click
        // lambda to the model drawn in this pass.
        val zoomButtonModelValue = zoomButtonModel.value
        // Only visible models render a button
        if (zoomButtonModelValue is ZoomButtonModel<*>) {
            val dimensions = ViaDesignSystemTheme.dimensions
            Box(modifier = Modifier.padding(dimensions.zoomButtonPadding), contentAlignment = Alignment.TopStart) {
                FloatingActionButton(
                    onClick = { dispatchModel(zoomButtonModelValue, viewModel) },
                    modifier = Modifier.size(dimensions.fabSize),
                    backgroundColor = ViaDesignSystemTheme.colors.fabBackground,
                    contentColor = ViaDesignSystemTheme.colors.fabContent,
                ) {
                    PlexIconFromResource(
                        resourceId = zoomButtonModelValue.getIconRes(),
                        modifier = Modifier.size(ViaDesignSystemTheme.dimensions.iconSize),
                        contentDescription = zoomButtonModelValue.getTalkbackLabel(context)
                    )
                }
            }
        }

    }

    /**
     * A when statement, so any ZoomButtonModel subtype not listed here is silently ignored on
     * click.
     */
    private fun dispatchModel(model: ZoomButtonModel<*>, viewModel: LegacyTripDetailsZoomButtonViewModel) {
        when (model) {
            is IdleZoomButtonModel -> {
                // Casting context assumes this view was created with a ViaRiderBaseActivity; any other
                // context throws ClassCastException.
                mainFlowMapAdapter.onZoomButtonClicked(context as ViaRiderBaseActivity, model)
                // Runs after the adapter call, so the adapter handles the model before the view
                // model clears the button.
                viewModel.clearZoomButton()
            }
            is WaitForRideZoomButtonModel -> toggleWaitForRideZoom(viewModel, model)
            is MultiLegZoomButtonModel,
            is ProposalZoomButtonModel,
            is InRideZoomButtonModel ->
                mainFlowMapAdapter.onZoomButtonClicked(context as ViaRiderBaseActivity, model)
        }
    }

    private fun toggleWaitForRideZoom(
        viewModel: LegacyTripDetailsZoomButtonViewModel,
        model: WaitForRideZoomButtonModel,
    ) {
        // Flips the current type, so PICKUP_AND_VAN requests PICKUP_AND_LOCATION and
        // PICKUP_AND_LOCATION requests PICKUP_AND_VAN.
        when (model.zoomType) {
            WaitForRideZoomType.PICKUP_AND_VAN -> viewModel.setWaitForRideZoom(WaitForRideZoomType.PICKUP_AND_LOCATION)
            WaitForRideZoomType.PICKUP_AND_LOCATION -> viewModel.setWaitForRideZoom(WaitForRideZoomType.PICKUP_AND_VAN)
            else -> {
                // other zoom types are not toggled
            }
        }
    }

    /**
     * Must be called before the view is first composed.
     */
    fun setMainFlowViewModelAdapter(mainFlowMapAdapter: MainFlowMapAdapter) {
        this.mainFlowMapAdapter = mainFlowMapAdapter
    }
}
