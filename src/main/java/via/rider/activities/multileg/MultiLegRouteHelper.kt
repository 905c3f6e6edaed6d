/*
 * Decides how a transit leg is displayed: either as a drawable resource chosen from a leg type
 * string, or as a downloaded icon or text badge bound into a leg row. The companion functions are
 * @JvmStatic, so Java callers can use them without an instance. Both icon branches share
 * loadLegIcon.
 */
package via.rider.activities.multileg

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.fragments.TintedDrawableTarget

class MultiLegRouteHelper {

    companion object {

        /**
         * Glide is given the application context, so the load is not tied to a view's or
         * activity's lifecycle. Transformations and animations are turned off, so the icon is
         * shown as fetched.
         */
        private fun loadLegIcon(iconUrl: String): RequestBuilder<Drawable>{
            return Glide.with(ViaRiderApplication.getInstance())
                .load(iconUrl)
                .dontTransform()
                .dontAnimate()
        }

        @JvmStatic
        fun getLegIconResource(legType: String?): Int {
            // Compares the string against each MultiLegType's type in turn, and a string matching
            // none of them gets the default journey drawable.
            return when (legType) {
                MultiLegType.BUS.type -> MultiLegType.BUS.imageId
                MultiLegType.TRAIN.type -> MultiLegType.TRAIN.imageId
                MultiLegType.COMMUTER_TRAIN.type -> MultiLegType.COMMUTER_TRAIN.imageId
                MultiLegType.HIGH_SPEED_TRAIN.type -> MultiLegType.HIGH_SPEED_TRAIN.imageId
                MultiLegType.LONG_DISTANCE_TRAIN.type -> MultiLegType.LONG_DISTANCE_TRAIN.imageId
                MultiLegType.TRAM.type -> MultiLegType.TRAM.imageId
                MultiLegType.SUBWAY.type -> MultiLegType.SUBWAY.imageId
                MultiLegType.WALKING.type -> MultiLegType.WALKING.imageId
                MultiLegType.VIA.type -> MultiLegType.VIA.imageId
                MultiLegType.ELLIPSIZE.type -> MultiLegType.ELLIPSIZE.imageId
                else -> R.drawable.ic_default_journey
            }
        }

        @JvmStatic
        fun bindRouteLegView(
            tvRouteLegLineImage: ImageView,
            tvRouteLegLineTitle: MultilegRouteLineBadgeView,
            color: Int,
            tintable: Boolean,
            iconUrl: String?,
            name: String?,
        ) {
            // An icon URL takes priority over the name. When a URL is present, the image is shown
            // and the badge is hidden, and an empty string counts as no URL.
            if (!iconUrl.isNullOrEmpty()) {
                tvRouteLegLineImage.visibility = View.VISIBLE
                tvRouteLegLineTitle.visibility = View.GONE
                // Only the tintable path hands color to a TintedDrawableTarget. In the other
                // branch, Glide loads straight into the ImageView and color goes unused.
                if (tintable) {
                    val imageViewTarget = TintedDrawableTarget(tvRouteLegLineImage, color, tintable)
                    loadLegIcon(iconUrl).into(imageViewTarget)
                } else {
                    loadLegIcon(iconUrl).into(tvRouteLegLineImage)
                }
            } else {
                tvRouteLegLineImage.visibility = View.GONE
                tvRouteLegLineTitle.visibility = View.VISIBLE
                // With neither a URL nor a name, both views end up GONE, because the badge is made
                // visible just above and then hidden here.
                if (!name.isNullOrEmpty()) {
                    tvRouteLegLineTitle.visibility = View.VISIBLE
                    tvRouteLegLineTitle.setText(name)
                    tvRouteLegLineTitle.setBackgroundTint(color)
                } else {
                    tvRouteLegLineTitle.visibility = View.GONE
                }
            }
        }
    }
}
