/*
 * Binds the payment-method feature's types into the app-wide Hilt SingletonComponent:
 * account-backed use cases, the UI mapper, payment and web-verification repositories, a 3-D Secure
 * checker and a click callback. None of the providers carries a scope annotation, so Dagger calls
 * the method again for every injection and each consumer gets a fresh instance.
 * ConfirmPaymentUseCase is built in a nested module that takes the checker and the payment
 * repository bound by the outer module. The click callback is fulfilled by a private adapter that
 * turns each click into an event on the shared EventPublisher.
 */
package via.rider.features.payment_methods

import android.content.res.Resources
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.account.data_manager.AccountDataSource
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.eventbus.EventPublisher
import via.rider.eventbus.event.AccessFromScreenEvent
import via.rider.features.city.CityManager
import via.rider.features.payment_methods.mapper.PaymentMethodIconMapper
import via.rider.features.payment_methods.mapper.PaymentMethodLabelMapper
import via.rider.features.payment_methods.mapper.PaymentMethodUiMapper
import via.rider.features.payment_methods.usecase.GetDefaultPaymentMethodIdUseCase
import via.rider.features.payment_methods.usecase.GetPaymentMethodByIdUseCase
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel
import via.rider.features.payments.repository.PaymentRepository
import via.rider.features.payments.repository.PaymentRepositoryImpl
import via.rider.features.payments.repository.WebVerificationRepository
import via.rider.features.payments.repository.WebVerificationRepositoryImpl
import via.rider.features.payments.usecase.AddPaymentMethodErrorHandlingUseCase
import via.rider.features.payments.usecase.ConfirmPaymentUseCase
import via.rider.features.payments.usecase.ThreeDsRequirementChecker
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.util.DeviceInfo

@Module
@InstallIn(SingletonComponent::class)
class PaymentMethodsModule {

    @Provides
    fun provideAddPaymentMethodErrorHandlingUseCase(): AddPaymentMethodErrorHandlingUseCase =
        AddPaymentMethodErrorHandlingUseCase()

    /**
     * This provider and the next both build their use case over the same AccountDataSource
     * binding, which must come from another module.
     */
    @Provides
    fun provideAccountPaymentMethodUseCase(
        accountManager: AccountDataSource,
    ): GetDefaultPaymentMethodIdUseCase =
        GetDefaultPaymentMethodIdUseCase(accountManager)

    @Provides
    fun provideDefaultPaymentMethodUseCase(
        accountManager: AccountDataSource,
    ): GetPaymentMethodByIdUseCase = GetPaymentMethodByIdUseCase(accountManager)

    /**
     * Callers see only the callback interface; the concrete BusEventPublisher stays private to
     * this module.
     */
    @Provides
    fun provideCurrentPaymentMethodListener(
        busProvider: EventPublisher,
    ): CurrentPaymentMethodViewModel.OnPaymentMethodClickCallback = BusEventPublisher(busProvider)

    /**
     * The icon mapper needs nothing, but the label mapper resolves fallback names through
     * Resources, so the UI mapper depends on whatever Resources the graph binds.
     */
    @Provides
    fun providePaymentMethodUiMapper(resources: Resources): PaymentMethodUiMapper {
        return PaymentMethodUiMapper(
            paymentMethodIconMapper = PaymentMethodIconMapper(),
            paymentMethodLabelMapper = PaymentMethodLabelMapper(resources),
        )
    }

    /**
     * This is the only PaymentRepository binding in the module; ConfirmPaymentUseCaseFactory
     * consumes it.
     */
    @Provides
    fun providePaymentRepository(
        credentialsRepository: CredentialsRepository,
        clientUtil: DeviceInfo,
        cityManager: CityManager,
    ): PaymentRepository =
        PaymentRepositoryImpl(credentialsRepository, clientUtil, cityManager)

    /**
     * Whether 3-D Secure is required is decided from local feature toggles; this same binding is
     * also passed into ConfirmPaymentUseCase.
     */
    @Provides
    fun provideIs3DsEnabledUseCase(
        featureToggleRepository: LocalFeatureToggleRepository,
    ): ThreeDsRequirementChecker =
        ThreeDsRequirementChecker(featureToggleRepository)

    /**
     * Unlike PaymentRepository, this repository is built without CredentialsRepository.
     */
    @Provides
    fun provideCityAwarePaymentRepository(
        clientUtil: DeviceInfo,
        cityManager: CityManager,
    ): WebVerificationRepository =
        WebVerificationRepositoryImpl(clientUtil, cityManager)

    //region ConfirmPaymentUseCase
    @Module
    @InstallIn(SingletonComponent::class)
    object ConfirmPaymentUseCaseFactory {
        // Dagger resolves AccountDataSource from elsewhere in the graph and the other two
        // arguments from the outer module's providers; ConfirmPaymentEntryPoint hands out the
        // result.
        @Provides
        fun provideConfirmPaymentUseCase(
            accountManager: AccountDataSource,
            is3DsEnabledUseCase: ThreeDsRequirementChecker,
            paymentRepository: PaymentRepository,
        ): ConfirmPaymentUseCase = ConfirmPaymentUseCase(
            accountManager,
            is3DsEnabledUseCase,
            paymentRepository,
        )
    }
    //endregion

    private class BusEventPublisher(val busProvider: EventPublisher) :
        CurrentPaymentMethodViewModel.OnPaymentMethodClickCallback {
        /**
         * Each click posts exactly one AccessFromScreenEvent carrying the screen; bus subscribers
         * decide what happens next.
         */
        override fun onClick(screen: AccessFromScreenEnum) {
            busProvider.post(AccessFromScreenEvent(screen))
        }
    }
}
