/*
 * Pairs an optional remote image URL with a local drawable resource id.
 */
package via.rider.features.history

import androidx.annotation.DrawableRes

data class ImageResult(
    val url: String?,
    @DrawableRes val resourceId: Int
)
