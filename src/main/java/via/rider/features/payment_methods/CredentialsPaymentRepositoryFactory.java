/*
 * Produces the PaymentRepository by giving the credentials repository, device info and city
 * manager to PaymentMethodsModule.providePaymentRepository.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityManager;
import via.rider.features.payments.repository.PaymentRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

public abstract class CredentialsPaymentRepositoryFactory implements Factory<PaymentRepository> {
    /**
     * ConfirmPaymentUseCaseFactory and BraintreeClientTokenProviderRequestedUseCaseFactory both
     * take this PaymentRepository type; a null repository throws NullPointerException before it
     * reaches either of them.
     */
    public static PaymentRepository provideCredentialsPaymentRepository(PaymentMethodsModule instance, CredentialsRepository credentialsRepository, DeviceInfo deviceInfo, CityManager cityManager) {
        return Preconditions.checkNotNullFromProvides(instance.providePaymentRepository(credentialsRepository, deviceInfo, cityManager));
    }
}
