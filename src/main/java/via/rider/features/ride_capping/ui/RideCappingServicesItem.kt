package via.rider.features.ride_capping.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import kotlin.jvm.JvmStatic
import via.rider.features.ride_capping.model.RideCappingServiceModel

/**
 * A Composable wrapper for [SubServiceItem] that can be embedded in traditional XML layouts.
 *
 * This component provides a bridge between Jetpack Compose and the legacy View system,
 * allowing the [SubServiceItem] to be used from the View system.
 *
 * @param context The context in which the view is running.
 * @param attrs The attributes of the XML tag that is inflating the view.
 * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource.
 */
internal class RideCappingServicesItem(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {
    /**
     * The data model containing the sub-service information to be rendered.
     */
    var rideCappingServiceModel: RideCappingServiceModel? = null

    /**
     * The Composable content hosted by this view.
     */
    @Composable
    override fun Content() {
        // Set a default strategy to destroy the composition when the view is detached from the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

        // Only render the item if the model is available.
        rideCappingServiceModel?.let { rideCappingServiceModel ->
            SubServiceItem(rideCappingServiceModel)
        }
    }

    /**
     * Object containing helper factory methods.
     */
    object Factory {
        /**
         * Programmatically creates a [RideCappingServicesItem] that fills the parent's width,
         * wraps its height and is anchored to the bottom end.
         *
         * @param context The [Context] for the view.
         * @return A configured [RideCappingServicesItem] instance.
         */
        @JvmStatic
        fun create(context: Context): RideCappingServicesItem {
            // These layout params only take effect when the parent is a FrameLayout; gravity pins
            // the view to the bottom end.
            return RideCappingServicesItem(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM or Gravity.END
                )
            }
        }
    }
}
