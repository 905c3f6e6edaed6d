/*
 * Shows a row with a title, description and toggle, inflated and attached to this layout as soon
 * as it is constructed. setModel copies a CheckableItemModel into the row and keeps its key.
 * isChecked reads the toggle live, so it reflects user taps made after setModel.
 */
package via.rider.components.data_tracking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import via.rider.databinding.LayoutToggleWithTextBinding

class CheckableItemView : ConstraintLayout {
    val binding: LayoutToggleWithTextBinding = LayoutToggleWithTextBinding.inflate(LayoutInflater.from(context), this, true)
    var key: String = ""
    val isChecked: Boolean
        get() = binding.toggle.isChecked

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    )

    fun setModel(entity: CheckableItemModel) {
        this.key = entity.key
        binding.title.text = entity.title
        binding.description.text = entity.description
        // One flag drives both enabled and focusable, so a disabled toggle is also skipped by
        // focus navigation.
        binding.toggle.setEnabled(entity.enabled)
        binding.toggle.setFocusable(entity.enabled)
        binding.toggle.setChecked(entity.checked)
    }

    class CheckableItemModel(
        val key: String,
        val title: String,
        val description: String,
        val enabled: Boolean,
        val checked: Boolean
    )
}
