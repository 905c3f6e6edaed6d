/*
 * Creates the WebVerificationRepository through
 * PaymentMethodsModule.provideCityAwarePaymentRepository from device info and the city manager.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityManager;
import via.rider.features.payments.repository.WebVerificationRepository;
import via.rider.util.DeviceInfo;

public abstract class PaymentCityRepositoryFactory implements Factory<WebVerificationRepository> {
    /**
     * WebPaymentClientFactory takes this repository type to build the WebPaymentClient; a null
     * value throws NullPointerException before it gets there.
     */
    public static WebVerificationRepository providePaymentCityRepository(PaymentMethodsModule instance, DeviceInfo deviceInfo, CityManager cityManager) {
        return Preconditions.checkNotNullFromProvides(instance.provideCityAwarePaymentRepository(deviceInfo, cityManager));
    }
}
