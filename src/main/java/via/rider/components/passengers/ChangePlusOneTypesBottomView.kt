package via.rider.components.passengers

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import ridewithvia.mts.maricopamet.R

/**
 * Bottom bar of the passenger types sheet with its Done button; a click listener set on the bar
 * goes to the button, so a hidden button takes no clicks.
 */
class ChangePlusOneTypesBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val doneButton: Button

    init {
        inflate(context, R.layout.change_plus_one_types_bottom_view, this)
        doneButton = findViewById(R.id.btnChangePlusOneTypesDone)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        doneButton.setOnClickListener(listener)
    }

    fun setDoneButtonVisibility(visibility: Int) {
        doneButton.visibility = visibility
    }

    fun setDoneButtonText(text: String) {
        doneButton.text = text
    }
}
