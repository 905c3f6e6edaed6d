// Stand-in for Adyen Checkout 3 (com.adyen.checkout, not served by the registry). It pays nothing:
// card encryption and redirects refuse with a CheckoutException.
package com.adyen.checkout.core.exception;

public class CheckoutException extends RuntimeException {
    public CheckoutException(String errorMessage) {
        super(errorMessage);
    }

    public CheckoutException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }
}
