/*
 * Shows a banner with a text and an optional icon, inflated from its binding layout in the init
 * block, with the icon tinted in the primary color there. Setting text pushes the string to the
 * text view; setting icon looks up a BannerIcon by name and shows its drawable.
 */
package via.rider.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ridewithvia.mts.maricopamet.R
import via.rider.databinding.BannerBinding
import via.rider.features.trip_details.model.BannerIcon

class Banner(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val textView: CustomTextView
    private val iconView: ImageView

    var text: String = ""
        set(value) {
            textView.setText(value)
            field = value
        }

    var icon: String = ""
        set(value) {
            val bannerIcon = BannerIcon.findByName(value)
            // An unknown name leaves the previous drawable and visibility unchanged, though the
            // field still stores the name.
            if (bannerIcon != null) {
                iconView.setImageDrawable(ContextCompat.getDrawable(context, bannerIcon.resource))
                iconView.visibility = View.VISIBLE
            }
            field = value
        }

    init {
        val binding = BannerBinding.inflate(LayoutInflater.from(context), this, true)
        binding.bannerIcon.setColorFilter(
                ContextCompat.getColor(
                        context,
                        R.color.colorPrimary
                )
        )
        textView = binding.bannerText
        iconView = binding.bannerIcon
    }
}
