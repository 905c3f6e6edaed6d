/*
 * Supplies the activity-scoped PaymentClientRegistry for the add-on signup flow, plus a Braintree
 * client whose redirect suffix points back to that flow. Dagger builds the Braintree client here
 * from the activity and a ClientTokenProvider, then passes it with the seven other clients from
 * PaymentsModule into createCompositePaymentClient. No provider has a scope annotation, so each
 * injection of the registry builds a new registry and a new Braintree client.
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
 * Provides the [PaymentClientRegistry] for the add-on signup flow, where Braintree
 * redirects back to the signup screen.
 */
@Module
@InstallIn(ActivityComponent::class)
object AddOnSignupModule {

    /**
     * Arguments go to PaymentClientRegistry by position, so their order must follow that
     * constructor's parameter order when either side changes.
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
     * The cast throws ClassCastException if the activity is not a FragmentActivity. PaymentsModule
     * also binds BraintreePaymentClient, and Dagger rejects two bindings of one type in a
     * component, so only one of them may reach a given ActivityComponent.
     */
    @Provides
    // Provides: Braintree for add-on signup entry point.
    fun createBraintreeClient(
        @ActivityContext activity: Context,
        clientTokenProvider: ClientTokenProvider
    ) = BraintreePaymentClient(
        activity = activity as FragmentActivity,
        clientTokenProvider = clientTokenProvider,
        suffix = BraintreeRedirectSuffix.AddOnSignupActivity
    )
}
