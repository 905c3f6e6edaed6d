package via.rider.features.intermodal.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaTheme
import via.rider.features.intermodal.viewmodel.InterModalBannerViewModel
import via.smvvm.dimensions.DimensionProvider
import via.smvvm.dimensions.DimensionType
import via.smvvm.dimensions.ViewDimension

/**
 * A Compose View that displays the [InterModalBannerWidget].
 * It inherits from [AbstractComposeView] to work within the XML layout system.
 * It uses [InterModalBannerViewModel] to manage its state and behavior.
 *
 * This view implements [DimensionProvider] to inform parent layouts about its required space,
 * ensuring that it (and other UI elements) are positioned correctly and do not overlap.
 *
 * @see via.rider.features.intermodal.viewmodel.InterModalBannerViewModel For management of business logic and state.
 * @see via.smvvm.dimensions.DimensionProvider For the space management interface.
 */
class InterModalBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr), DimensionProvider {

    /**
     * Composes the actual banner widget into the Compose hierarchy.
     */
    @Composable
    override fun Content() {
        // The composition is disposed as soon as the view leaves the window, so reattaching
        // composes again from scratch.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        ViaTheme {
            // viewModel() resolves against the nearest ViewModelStoreOwner, the same store
            // getDimensions reads, so both paths see one banner instance.
            val bannerViewModel: InterModalBannerViewModel = viewModel()
            InterModalBannerWidget(bannerViewModel.getBannerStateFlow())
        }
    }

    /**
     * Exposes the dimension information needed by the layout manager to handle spacing.
     * The actual dimensions are managed by the [InterModalBannerViewModel].
     *
     * @return A list containing the [ViewDimension] for this view.
     */
    override fun getDimensions(): List<ViewDimension> {
        // Before the view is attached there may be no owner in the view tree, so the dimension
        // cannot come from the ViewModel yet.
        val viewModelStoreOwner = findViewTreeViewModelStoreOwner()
        return if (viewModelStoreOwner != null) {
            val provider = ViewModelProvider(viewModelStoreOwner)
            // Resolving through the provider returns the existing instance for this owner, or
            // creates one if none exists yet.
            provider[InterModalBannerViewModel::class.java].getDimensions()
        } else {
            // Fallback for cases where no ViewModelStoreOwner is accessible.
            // Provides the base dimension type expected for this component.
            listOf(ViewDimension(InterModalBannerView::class.java, DimensionType.TOP, 0, 0))
        }
    }
}
