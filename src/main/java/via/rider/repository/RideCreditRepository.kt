/*
 * Declares the store for a pending ride credit purchase and the payment methods shown for it, and
 * hands out one shared RideCreditRepositoryImpl. Only the first getInstance call's context is used
 * to build it.
 */
package via.rider.repository

import android.content.Context
import kotlin.jvm.JvmStatic
import via.rider.features.payment_methods.model.PaymentMethodsContainer
import via.rider.frontend.entity.purchase.CreditPurchaseOption

interface RideCreditRepository {
    companion object {
        private var _instance: RideCreditRepository? = null

        @JvmStatic
        fun getInstance(context: Context): RideCreditRepository {
            // Later calls return the cached instance and ignore their context argument.
            return _instance ?: RideCreditRepositoryImpl(context).also { _instance = it }
        }
    }

    /**
     * In the implementation this removes both the purchase option and the payment methods, while
     * clearPurchaseOption removes only the option.
     */
    fun clear()

    fun clearPurchaseOption()

    fun getPaymentMethodsContainer(): PaymentMethodsContainer?

    fun getPurchaseOption(): CreditPurchaseOption?

    fun isPurchaseInProcess(): Boolean

    fun savePaymentMethodsContainer(paymentMethodsContainer: PaymentMethodsContainer)

    fun savePurchaseOption(purchaseOption: CreditPurchaseOption)
}
