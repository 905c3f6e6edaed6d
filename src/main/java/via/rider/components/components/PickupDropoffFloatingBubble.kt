/*
 * Shows the pickup or dropoff bubble: it inflates its layout, makes TalkBack announce the pin
 * container as a button, and hands the view model LiveData to the binding.
 */
package via.rider.components.components

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import ridewithvia.mts.maricopamet.R
import via.rider.databinding.FloatingPinBinding
import via.rider.infra.utils.AccessibilityUtils
import via.rider.viewmodel.FloatingPinViewModel
import via.smvvm.BaseCustomView

@StabilityInferred(parameters = 1)
class PickupDropoffFloatingBubble @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView<FloatingPinBinding, FloatingPinViewModel>(context, attrs, defStyleAttr) {

    override fun getLayoutResourceId(): Int = R.layout.pickup_dropoff_floating_bubble_layout

    override fun onInit() {
        AccessibilityUtils.changeTalkBackViewClassNameToButton(binding.pinContainer)
    }

    override fun bindViewModel(customViewModel: MutableLiveData<FloatingPinViewModel>) {
        // Unlike FloatingPinView, no lifecycle owner is set on the binding here.
        binding.setViewModel(customViewModel)
    }
}
