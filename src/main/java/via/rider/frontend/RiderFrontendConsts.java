package via.rider.frontend;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import via.rider.frontend.entity.payment.PaymentMethodType;

/**
 * Constants shared by the rider requests.
 */
public class RiderFrontendConsts {

    /**
     * Timeout for a request when the caller gives none; 30 seconds.
     */
    public static final long DEFAULT_TIMEOUT_IN_MILLIS = 30 * 1000L;

    /**
     * Payment method types this client can show and pay with; Apple Pay is not available on
     * Android.
     */
    public static final List<PaymentMethodType> SUPPORTED_PAYMENT_METHODS = Collections.unmodifiableList(Arrays.asList(
            PaymentMethodType.CREDIT_CARD,
            PaymentMethodType.GOOGLE_PAY,
            PaymentMethodType.PAYPAL,
            PaymentMethodType.VENMO,
            PaymentMethodType.OPAL_PAY,
            PaymentMethodType.CASH,
            PaymentMethodType.VAULTED_CREDIT_CARD,
            PaymentMethodType.VOUCHER,
            PaymentMethodType.WALLET,
            PaymentMethodType.SEPA,
            PaymentMethodType.NRCC,
            PaymentMethodType.GENERIC_PAYMENT_METHOD));
}
