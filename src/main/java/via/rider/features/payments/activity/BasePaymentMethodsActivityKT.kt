/*
 * Shows or hides the progress overlay of payment-method screens by following the view model's
 * processing flow. Collection starts in onPostCreate, after the base setup has run. It runs in
 * lifecycleScope, so it stops when the activity is destroyed.
 */
package via.rider.features.payments.activity

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import via.rider.activities.BasePaymentMethodsActivity

@StabilityInferred(parameters = 1)
abstract class BasePaymentMethodsActivityKT : BasePaymentMethodsActivity() {
    private fun listenToProgress() {
        lifecycleScope.launch {
            addPaymentViewModel.getProcessingFlow().collect { visible ->
                if (visible) {
                    progressLayout.visibility = View.VISIBLE
                } else {
                    // GONE, not INVISIBLE, so the hidden overlay takes no space in the layout.
                    progressLayout.visibility = View.GONE
                }
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        listenToProgress()
    }
}
