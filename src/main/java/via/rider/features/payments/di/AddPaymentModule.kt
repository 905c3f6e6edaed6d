/*
 * Supplies the PaymentClientRegistry for the add-payment flow, along with a Braintree client whose
 * redirect suffix targets that flow. The Braintree client made here takes the activity and the
 * ClientTokenProvider that PaymentsModule builds, and Dagger feeds it with the remaining clients
 * into createCompositePaymentClient. Both providers are unscoped, so every injection point gets
 * its own registry instance.
 */
package via.rider.features.payments.di

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.ClientTokenProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.qualifiers.ActivityContext
import via.rider.features.payments.providers.AdyenPaymentClient
import via.rider.features.payments.providers.BraintreePaymentClient
import via.rider.features.payments.providers.BraintreeRedirectSuffix
import via.rider.features.payments.providers.CreditGuardPaymentClient
import via.rider.features.payments.providers.GenericWalletPaymentClient
import via.rider.features.payments.providers.OpalConnectPaymentClient
import via.rider.features.payments.providers.PaymentClientRegistry
import via.rider.features.payments.providers.StripeV2PaymentClient
import via.rider.features.payments.providers.ViaPaymentClient
import via.rider.features.payments.providers.WebPaymentClient

/**
 * Provides the [PaymentClientRegistry] for the add-payment flow, where Braintree
 * redirects back to the add-payment screen.
 */
@Module
@InstallIn(ActivityComponent::class)
object AddPaymentModule {

    /**
     * Clients are handed to the PaymentClientRegistry constructor positionally; keep this order
     * aligned with its parameter list.
     */
    @Provides
    fun createCompositePaymentClient(
        braintreePaymentClient: BraintreePaymentClient,
        adyenClient: AdyenPaymentClient,
        opalConnectPaymentClient: OpalConnectPaymentClient,
        webPaymentClient: WebPaymentClient,
        stripePaymentClient: StripeV2PaymentClient,
        creditGuardPaymentClient: CreditGuardPaymentClient,
        genericWalletPaymentClient: GenericWalletPaymentClient,
        viaPaymentClient: ViaPaymentClient
    ): PaymentClientRegistry {
        return PaymentClientRegistry(
            braintreePaymentClient,
            adyenClient,
            opalConnectPaymentClient,
            webPaymentClient,
            stripePaymentClient,
            creditGuardPaymentClient,
            genericWalletPaymentClient,
            viaPaymentClient
        )
    }

    /**
     * If the activity context is not a FragmentActivity, the cast fails with ClassCastException. A
     * BraintreePaymentClient binding also exists in PaymentsModule, and Dagger reports a duplicate
     * binding when both land in one component, so these two must not coexist there.
     */
    @Provides
    // Provides: Braintree for add-payment entry point.
    fun createBraintreeClient(
        @ActivityContext activity: Context,
        clientTokenProvider: ClientTokenProvider
    ) = BraintreePaymentClient(
        activity = activity as FragmentActivity,
        clientTokenProvider = clientTokenProvider,
        suffix = BraintreeRedirectSuffix.AddPaymentActivity
    )
}
