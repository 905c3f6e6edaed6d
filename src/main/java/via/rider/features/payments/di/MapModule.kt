/*
 * Supplies the PaymentClientRegistry for the map and ride flow, with a Braintree client whose
 * redirect suffix returns to the map screen. The ClientTokenProvider and the other seven clients
 * come from PaymentsModule. Dagger injects the Braintree client built below into
 * createCompositePaymentClient, which bundles all eight. Without a scope annotation, each request
 * creates a fresh registry and Braintree client.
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
 * Provides the [PaymentClientRegistry] for the map/ride flow, where Braintree
 * redirects back to the map screen.
 */
@Module
@InstallIn(ActivityComponent::class)
object MapModule {

    /**
     * The registry constructor receives these clients by position, so reordering the arguments
     * requires matching its parameters.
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
     * The FragmentActivity cast throws ClassCastException for any other activity type. Because
     * PaymentsModule binds BraintreePaymentClient too, and Dagger forbids duplicate bindings of a
     * type in one component, only one of the two can be installed in a given ActivityComponent.
     */
    @Provides
    // Provides: Braintree for map entry point.
    fun createBraintreeClient(
        @ActivityContext activity: Context,
        clientTokenProvider: ClientTokenProvider
    ) = BraintreePaymentClient(
        activity = activity as FragmentActivity,
        clientTokenProvider = clientTokenProvider,
        suffix = BraintreeRedirectSuffix.MapActivity
    )
}
