/*
 * Supplies the PaymentClientRegistry for the ride-credit flow and a Braintree client whose
 * redirect suffix returns to the ride-credit screen. PaymentsModule supplies the
 * ClientTokenProvider and the other seven clients. The Braintree client made below joins them in
 * createCompositePaymentClient. Both bindings lack a scope, so each injection creates new
 * instances.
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
 * Provides the [PaymentClientRegistry] for the ride-credit flow, where Braintree
 * redirects back to the ride-credit screen.
 */
@Module
@InstallIn(ActivityComponent::class)
object RideCreditModule {

    /**
     * The eight clients reach the registry constructor by position, so this argument order has to
     * match its parameters.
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
            viaPaymentClient,
        )
    }

    /**
     * The cast throws ClassCastException unless the activity is a FragmentActivity. PaymentsModule
     * binds BraintreePaymentClient as well, and Dagger refuses duplicate bindings of one type in a
     * component, so only one of these may be active in a given ActivityComponent.
     */
    @Provides
    fun createBraintreeClient(
        @ActivityContext activity: Context,
        clientTokenProvider: ClientTokenProvider
    ) = BraintreePaymentClient(
        activity = activity as FragmentActivity,
        clientTokenProvider = clientTokenProvider,
        suffix = BraintreeRedirectSuffix.RideCreditActivity
    )
}
