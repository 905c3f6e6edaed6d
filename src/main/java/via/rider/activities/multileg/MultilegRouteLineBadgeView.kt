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
        // drawable is mutated first so other views that use it keep their own tint.
        binding.container.background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    fun setText(text: String?) {
        binding.text.text = text
    }
}
