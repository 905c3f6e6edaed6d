/*
 * Builds a ZoomButton with a fixed view id and wrap-content layout params that place it in the
 * bottom-end corner.
 */
package via.rider.features.zoom_button.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import ridewithvia.mts.maricopamet.R

object ZoomButtonFactory {
    @JvmStatic
    fun createZoomButton(context: Context): ZoomButton {
        val zoomButton = ZoomButton(context = context)
        zoomButton.id = R.id.zoomButton
        // The gravity takes effect only inside a FrameLayout parent, and the caller still has to
        // set the adapter.
        zoomButton.layoutParams = FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.BOTTOM
        )

        return zoomButton
    }
}
