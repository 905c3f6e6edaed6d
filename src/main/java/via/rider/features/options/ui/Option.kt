/*
 * Defines a closed set of menu options, each bundling an icon, a label, a style, an optional tag
 * and an action. Each subclass fixes everything except the action, which the caller supplies.
 */
package via.rider.features.options.ui

import android.content.Context
import androidx.annotation.DrawableRes
import ridewithvia.mts.maricopamet.R

sealed class Option(
    @DrawableRes val icon: Int,
    val text: String,
    val style: OptionStyle,
    val tag: String?,
    val callback: () -> Unit
) {
    /**
     * The label is looked up from the given Context's resources when the option is constructed, so
     * it follows the locale in effect at that moment.
     */
    class CancelRideOption(context: Context, callback: () -> Unit): Option(
        icon = R.drawable.ic_plex_clear,
        text = context.resources.getString(R.string.option_cancel_ride),
        style = OptionStyle.IMPORTANT,
        tag = "cancelRide",
        callback = callback
    )

    class ShareRideOption(context: Context, callback: () -> Unit): Option(
        icon = R.drawable.share_icon,
        text = context.resources.getString(R.string.share_my_ride_button),
        style = OptionStyle.DEFAULT,
        tag = "shareRide",
        callback = callback
    )
}
