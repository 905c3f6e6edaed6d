package via.rider.features.zoom_button.model

import android.content.Context
import androidx.annotation.DrawableRes

/**
 * Base model representing the state and UI configuration of the zoom button.
 */
abstract class ZoomButtonModel<ZoomType>: ZoomState(){

    /**
     * Returns localized accessibility label for TalkBack.
     */
    abstract fun getTalkbackLabel(context: Context): String

    /**
     * Returns drawable resource for button icon.
     */
    @DrawableRes abstract fun getIconRes(): Int

    /**
     * Returns zoom type associated with this configuration.
     */
    abstract fun getZoomType(): ZoomType
}
