package via.rider.components.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The booking screens' map view. So far it holds what the trip states read: how each state wants
 * the geodesic lines drawn.
 */
open class CustomMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * What a state asks of a geodesic line: show it, hide it, or leave it as it is.
     */
    enum class GeodesicLineAction {
        SHOW,
        HIDE,
        NONE
    }
}
