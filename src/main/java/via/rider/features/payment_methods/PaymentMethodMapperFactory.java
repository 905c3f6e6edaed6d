/*
 * Supplies the PaymentMethodUiMapper that PaymentMethodsModule.providePaymentMethodUiMapper builds
 * from Android Resources; checkNotNullFromProvides turns a null mapper into NullPointerException.
 */
package via.rider.features.payment_methods;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payment_methods.mapper.PaymentMethodUiMapper;

public abstract class PaymentMethodMapperFactory implements Factory<PaymentMethodUiMapper> {
    public static PaymentMethodUiMapper providePaymentMethodMapper(PaymentMethodsModule instance, Resources resources) {
        return Preconditions.checkNotNullFromProvides(instance.providePaymentMethodUiMapper(resources));
    }
}
