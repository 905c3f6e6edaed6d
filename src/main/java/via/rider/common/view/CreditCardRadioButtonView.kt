/*
 * Hosts a Compose radio button inside a classic Android view so view-based code can set its
 * checked and enabled state and receive its clicks. Both states are Compose state holders, so each
 * setter causes recomposition instead of a manual redraw.
 */
package via.rider.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import com.pelvevan.design_system.ViaTheme

class CreditCardRadioButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {
    private val checkedState = mutableStateOf(false)
    private val enabledState = mutableStateOf(true)
    private var clickListener: OnClickListener? = null

    @Composable
    override fun Content() {
        // The composition is disposed when the view leaves the window; the state fields outlive
        // it, so the checked and enabled values persist after reattach.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        ViaTheme {
            RadioButton(
                selected = checkedState.value,
                onClick = { clickListener?.onClick(this) },
                modifier = Modifier.semantics { invisibleToUser() },
                enabled = enabledState.value,
                colors = RadioButtonDefaults.colors(
                    selectedColor = Color.Black,
                    unselectedColor = Color.Black
                )
            )
        }
    }

    fun isChecked() = checkedState.value

    fun setChecked(isChecked: Boolean) {
        checkedState.value = isChecked
    }

    fun setEnable(isEnable: Boolean) {
        enabledState.value = isEnable
    }

    /**
     * The listener is registered on the view and also kept for the inner radio button, so a tap on
     * either one reaches it.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        clickListener = listener
    }
}
