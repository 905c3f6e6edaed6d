package via.rider.activities.multileg

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.compose.runtime.internal.StabilityInferred
import via.rider.databinding.MultiRouteLineBadgeBinding

@StabilityInferred(parameters = 0)
class MultilegRouteLineBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding: MultiRouteLineBadgeBinding = MultiRouteLineBadgeBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    fun setBackgroundTint(color: Int) {
        // SRC_ATOP tints the existing background drawable in place, keeping its shape; the
        // drawable may be shared with other views that use it.
        binding.container.background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    fun setText(text: String?) {
        binding.text.text = text
    }
}
