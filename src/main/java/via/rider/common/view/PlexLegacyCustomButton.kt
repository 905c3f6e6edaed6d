/*
 * Tints a legacy CustomButton with the design system's brand color and chooses a label color that
 * contrasts with it. Each color is looked up again on every access rather than cached.
 */
package via.rider.common.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import com.pelvevan.design_system.DesignSystemModule
import via.rider.components.CustomButton

class PlexLegacyCustomButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : CustomButton(context, attrs, defStyle) {

    private val designSystem = DesignSystemModule.getInstance()

    private val brandBaseColor get() = designSystem.getColors(context = context).viaBrandBase
    private val labelButton get() = designSystem.getColors(context = context).labelButton
    private val labelButtonInvert get() = designSystem.getColors(context = context).labelButtonInvert
    /**
     * Picks labelButton when its contrast ratio against the brand color is at least 4.5, otherwise
     * labelButtonInvert; a ratio of 3.0, for example, selects labelButtonInvert.
     */
    private val labelColor
        get() =
            if (ColorUtils.calculateContrast(
                    labelButton.toArgb(), brandBaseColor.toArgb()
                ) >= 4.5
            ) labelButton else labelButtonInvert

    init {
        background.setColorFilter(
            brandBaseColor.toArgb(), PorterDuff.Mode.SRC_ATOP
        )
    }

    override fun setEnabled(enabled: Boolean) {
        alpha = if (enabled) 1.0f else 0.5f
        super.setEnabled(enabled)
        setTextColor(labelColor.toArgb())
    }
}
