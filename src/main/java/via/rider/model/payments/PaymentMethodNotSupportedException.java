package via.rider.model.payments;

/**
 * Thrown when a payment method is not supported.
 */
public class PaymentMethodNotSupportedException extends Exception {
}
