/*
 * Builds the WebPaymentClient from the WebVerificationRepository that PaymentCityRepositoryFactory
 * supplies, using PaymentsModule.createWebPaymentClient.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.WebPaymentClient;
import via.rider.features.payments.repository.WebVerificationRepository;

public abstract class WebPaymentClientFactory implements Factory<WebPaymentClient> {
    /**
     * A null client throws NullPointerException here, before it can reach the registries that take
     * a WebPaymentClient.
     */
    public static WebPaymentClient provideWebPaymentClient(PaymentsModule instance, WebVerificationRepository webVerificationRepository) {
        return Preconditions.checkNotNullFromProvides(instance.createWebPaymentClient(webVerificationRepository));
    }
}
