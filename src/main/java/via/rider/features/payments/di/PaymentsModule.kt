/*
 * Provides the individual payment clients, the Braintree client token provider and a default
 * PaymentClientRegistry for an activity component. The token request flows from
 * BraintreeClientTokenProviderRequestedUseCase through a ClientTokenProvider into
 * BraintreePaymentClient. The registry then receives that Braintree client with the Adyen, Opal
 * Connect, web, Stripe, CreditGuard, generic wallet and Via clients. Three providers cast the
 * activity context to FragmentActivity: Braintree, Stripe and the token use case. Nothing is
 * scoped, so every request rebuilds its object graph.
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
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.payments.providers.AdyenPaymentClient
import via.rider.features.payments.providers.BraintreePaymentClient
import via.rider.features.payments.providers.CreditGuardPaymentClient
import via.rider.features.payments.providers.GenericWalletPaymentClient
import via.rider.features.payments.providers.OpalConnectPaymentClient
import via.rider.features.payments.providers.PaymentClientRegistry
import via.rider.features.payments.providers.StripeV2PaymentClient
import via.rider.features.payments.providers.ViaPaymentClient
import via.rider.features.payments.providers.WebPaymentClient
import via.rider.features.payments.repository.PaymentRepository
import via.rider.features.payments.repository.WebVerificationRepository
import via.rider.features.payments.usecase.BraintreeClientTokenProviderRequestedUseCase

/**
 * Provides the payment clients, the Braintree client token provider and the default
 * [PaymentClientRegistry] for the Payments feature.
 */
@Module
@InstallIn(ActivityComponent::class)
class PaymentsModule {

    @Provides
    fun createAdyenPaymentClient(): AdyenPaymentClient {
        return AdyenPaymentClient()
    }

    /**
     * The third argument is null, where the flow-specific modules pass a BraintreeRedirectSuffix.
     * A cast failure raises ClassCastException when the activity is not a FragmentActivity. Dagger
     * rejects a second BraintreePaymentClient binding in the same component, so this provider and
     * a flow module's provider cannot share one.
     */
    @Provides
    fun createBraintreePaymentClient(
        @ActivityContext activity: Context,
        clientTokenProvider: ClientTokenProvider
    ): BraintreePaymentClient {
        return BraintreePaymentClient(activity as FragmentActivity, clientTokenProvider, null)
    }

    /**
     * Gives the use case the payment repository, the account data source and the activity. The
     * activity comes from the same cast, so a non-FragmentActivity fails here as well.
     */
    @Provides
    fun createBraintreeTokenUseCase(
        @ActivityContext activity: Context,
        paymentRepository: PaymentRepository,
        accountManager: AccountDataSource
    ): BraintreeClientTokenProviderRequestedUseCase {
        return BraintreeClientTokenProviderRequestedUseCase(
            paymentRepository,
            accountManager,
			(activity as FragmentActivity)
        )
    }

    /**
     * The lambda is a SAM conversion of ClientTokenProvider. Each time Braintree asks for a token,
     * it forwards the callback unchanged to the use case's execute. That use case is then
     * responsible for calling the callback with a token or an error.
     */
    @Provides
    fun createClientTokenProvider(
        braintreeClientTokenProviderRequestedUseCase: BraintreeClientTokenProviderRequestedUseCase
    ): ClientTokenProvider {
        return ClientTokenProvider { callback ->
            braintreeClientTokenProviderRequestedUseCase.execute(callback)
        }
    }

    @Provides
    fun createCreditGuardPaymentClient(): CreditGuardPaymentClient {
        return CreditGuardPaymentClient()
    }

    @Provides
    fun createGenericWalletPaymentClient(): GenericWalletPaymentClient {
        return GenericWalletPaymentClient()
    }

    @Provides
    fun createOpalConnectPaymentClient(): OpalConnectPaymentClient {
        return OpalConnectPaymentClient()
    }

    /**
     * Arguments are passed by position, so their order must track the PaymentClientRegistry
     * constructor. This binding conflicts with any flow module installed in the same component
     * that also provides PaymentClientRegistry.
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
     * Stripe gets only the activity, cast to FragmentActivity.
     */
    @Provides
    fun createStripePaymentClient(
        @ActivityContext activity: Context,
    ): StripeV2PaymentClient {
        return StripeV2PaymentClient(activity = activity as FragmentActivity)
    }

    @Provides
    fun createViaPaymentClient(): ViaPaymentClient {
        return ViaPaymentClient()
    }

    /**
     * The web client verifies through the injected WebVerificationRepository.
     */
    @Provides
    fun createWebPaymentClient(webPaymentRepository: WebVerificationRepository): WebPaymentClient {
        return WebPaymentClient(webPaymentRepository)
    }
}
