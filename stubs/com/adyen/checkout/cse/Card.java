// Stand-in for Adyen Checkout 3 (com.adyen.checkout, not served by the registry). It pays nothing:
// card encryption and redirects refuse with a CheckoutException.
package com.adyen.checkout.cse;

/** Card details to be encrypted. */
public final class Card {
    private String number;
    private int expiryMonth;
    private int expiryYear;
    private String securityCode;

    public static final class Builder {
        private final Card card = new Card();

        public Builder setNumber(String number) {
            card.number = number;
            return this;
        }

        public Builder setExpiryDate(int expiryMonth, int expiryYear) {
            card.expiryMonth = expiryMonth;
            card.expiryYear = expiryYear;
            return this;
        }

        public Builder setSecurityCode(String securityCode) {
            card.securityCode = securityCode;
            return this;
        }

        public Card build() {
            return card;
        }
    }
}
