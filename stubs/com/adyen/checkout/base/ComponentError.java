// Stand-in for Adyen Checkout 3 (com.adyen.checkout, not served by the registry). It pays nothing:
// card encryption and redirects refuse with a CheckoutException.
package com.adyen.checkout.base;

import com.adyen.checkout.core.exception.CheckoutException;

public class ComponentError {
    private final CheckoutException exception;

    public ComponentError(CheckoutException exception) {
        this.exception = exception;
    }

    public String getErrorMessage() {
        return exception.getMessage();
    }

    public CheckoutException getException() {
        return exception;
    }
}
