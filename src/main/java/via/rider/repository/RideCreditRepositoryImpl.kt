/*
 * Persists the pending credit purchase option and the payment methods container as objects in an
 * encrypted store, each under one fixed key. A purchase counts as in process exactly while an
 * option is stored: savePurchaseOption starts that state, and clearPurchaseOption or clear ends
 * it.
 */
package via.rider.repository

import android.content.Context
import via.rider.features.payment_methods.model.PaymentMethodsContainer
import via.rider.frontend.entity.purchase.CreditPurchaseOption

class RideCreditRepositoryImpl(context: Context) :
    BaseEncryptedRepository(context, "via.rider.repository.RideCreditRepository"), RideCreditRepository {
    override fun clear() {
        clearPurchaseOption()
        // Purchase option is removed first; the payment methods entry goes regardless.
        remove("PAYMENT_METHODS")
    }

    override fun clearPurchaseOption() {
        remove("PURCHASE_OPTION")
    }

    override fun getPaymentMethodsContainer(): PaymentMethodsContainer? {
        return getObject<PaymentMethodsContainer>("PAYMENT_METHODS", PaymentMethodsContainer::class.java)
    }

    override fun getPurchaseOption(): CreditPurchaseOption? {
        return getObject<CreditPurchaseOption>("PURCHASE_OPTION", CreditPurchaseOption::class.java)
    }

    override fun isPurchaseInProcess(): Boolean {
        // Derived from storage on each call, so no separate flag can drift from the stored option.
        return getPurchaseOption() != null
    }

    override fun savePaymentMethodsContainer(paymentMethodsContainer: PaymentMethodsContainer) {
        saveObject("PAYMENT_METHODS", paymentMethodsContainer)
    }

    override fun savePurchaseOption(purchaseOption: CreditPurchaseOption) {
        saveObject("PURCHASE_OPTION", purchaseOption)
    }

    companion object {
        /**
         * These values match the literals passed to the base constructor and used in the methods
         * above; changing one side alone would point reads and writes at different entries.
         */
        const val PREFS_NAME = "via.rider.repository.RideCreditRepository"

        const val KEY_PAYMENT_METHODS = "PAYMENT_METHODS"
        const val KEY_PURCHASE_OPTION = "PURCHASE_OPTION"
    }
}
