/*
 * Provides the ThreeDsRequirementChecker from PaymentMethodsModule.provideIs3DsEnabledUseCase,
 * passing it the LocalFeatureToggleRepository.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.usecase.ThreeDsRequirementChecker;
import via.rider.repository.LocalFeatureToggleRepository;

public abstract class FeatureToggleUseCaseFactory implements Factory<ThreeDsRequirementChecker> {
    /**
     * ConfirmPaymentUseCaseFactory needs this checker as an input; a null checker throws
     * NullPointerException here.
     */
    public static ThreeDsRequirementChecker provideFeatureToggleUseCase(PaymentMethodsModule instance, LocalFeatureToggleRepository localFeatureToggleRepository) {
        return Preconditions.checkNotNullFromProvides(instance.provideIs3DsEnabledUseCase(localFeatureToggleRepository));
    }
}
