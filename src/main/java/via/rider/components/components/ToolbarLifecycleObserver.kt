/*
 * Connects the toolbar view to two view models between onStart and onStop. On start it gets the
 * view models and observes payment-method UI data, payment view visibility and menu button
 * visibility with the view's own observers. On stop it removes those same observers. The view
 * models are lateinit, so onStop needs onStart to have run first.
 */
package via.rider.components.components

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel
import via.rider.viewmodel.ToolbarViewModel

class ToolbarLifecycleObserver(private val activity: FragmentActivity, private val toolbarView: ToolbarView) : DefaultLifecycleObserver {
    private lateinit var currentPaymentMethodViewModel: CurrentPaymentMethodViewModel
    private lateinit var toolbarViewModel: ToolbarViewModel
    override fun onStart(owner: LifecycleOwner) {
        currentPaymentMethodViewModel = CurrentPaymentMethodViewModel.getInstance(activity)
        // Each onStart registers these observers again and each onStop removes them, so every
        // start-stop cycle holds one registration per observer.
        currentPaymentMethodViewModel.uiModelLiveData.observe(activity, toolbarView.paymentMethodObserver)

        toolbarViewModel = ViewModelProvider(activity)[ToolbarViewModel::class.java]
        toolbarViewModel.paymentViewVisibility.observe(activity, toolbarView.paymentViewVisibilityObserver)
        toolbarViewModel.hamburgerMenuVisibility.observe(activity, toolbarView.hamburgerMenuButtonVisibilityObserver)
    }

    override fun onStop(owner: LifecycleOwner) {
        currentPaymentMethodViewModel.uiModelLiveData.removeObserver(toolbarView.paymentMethodObserver)
        toolbarViewModel.paymentViewVisibility.removeObserver(toolbarView.paymentViewVisibilityObserver)
        toolbarViewModel.hamburgerMenuVisibility.removeObserver(toolbarView.hamburgerMenuButtonVisibilityObserver)
    }
}
