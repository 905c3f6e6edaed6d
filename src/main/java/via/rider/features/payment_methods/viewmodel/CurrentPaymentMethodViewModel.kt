/*
 * Turns the active persona's default payment method into a UI model, offered as a flow and as
 * LiveData, and passes payment method clicks to an injected callback. On each account data
 * emission it resolves the default id, looks up that method's details and maps them with the small
 * icon size.
 */
package via.rider.features.payment_methods.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import via.rider.account.data_manager.AccountDataSource
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.features.payment_methods.mapper.PaymentMethodUiMapper
import via.rider.features.payment_methods.model.PaymentMethodUiModel
import via.rider.features.payment_methods.usecase.GetDefaultPaymentMethodIdUseCase
import via.rider.features.payment_methods.usecase.GetPaymentMethodByIdUseCase

class CurrentPaymentMethodViewModel(
    accountManager: AccountDataSource,
    private val paymentMethodMapper: PaymentMethodUiMapper,
    private val getDefaultPaymentMethodIdUseCase: GetDefaultPaymentMethodIdUseCase,
    private val getPaymentMethodByIdUseCase: GetPaymentMethodByIdUseCase,
    private val onPaymentMethodClickCallback: OnPaymentMethodClickCallback
) : ViewModel() {

    val uiModelFlow: Flow<PaymentMethodUiModel?> =
        accountManager.data.map {
            // The emitted value is ignored; the use cases read the account data's current value
            // instead.
            buildCurrentUiModel()
        }

    /**
     * Collects uiModelFlow only while the LiveData has active observers.
     */
    val uiModelLiveData: LiveData<PaymentMethodUiModel?> = uiModelFlow.asLiveData()

    // Build the current payment method based on stored data
    private fun buildCurrentUiModel(): PaymentMethodUiModel? {

        // Lookups run in order: default id, then details, then mapping; a null from either lookup
        // falls through to null.
        getDefaultPaymentMethodIdUseCase.getDefaultPaymentMethodId()?.let {
            getPaymentMethodByIdUseCase.getPaymentMethodById(it)?.let { paymentMethod ->
                return paymentMethodMapper.toUiModel(paymentMethod, PaymentMethodUiModel.PaymentMethodIconSize.Small)
            }
        }

        return null
    }

    companion object {

        @JvmStatic
        fun getInstance(activity: FragmentActivity): CurrentPaymentMethodViewModel {
            // Returns the instance held by the activity's ViewModelStore, so callers in that
            // activity share it.
            return ViewModelProvider(activity).get(CurrentPaymentMethodViewModel::class.java)
        }
    }

    /**
     * Only forwards the originating screen; no state changes here.
     */
    fun onPaymentMethodClick(screen: AccessFromScreenEnum) {
        onPaymentMethodClickCallback.onClick(screen)
    }

    interface OnPaymentMethodClickCallback {
        fun onClick(screen: AccessFromScreenEnum)
    }
}
