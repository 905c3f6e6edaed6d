// Stand-in for Adyen Checkout 3 (com.adyen.checkout, not served by the registry). It pays nothing:
// card encryption and redirects refuse with a CheckoutException.
package com.adyen.checkout.cse.internal;

import com.adyen.checkout.core.exception.CheckoutException;
import com.adyen.checkout.cse.Card;
import com.adyen.checkout.cse.EncryptedCard;

public class CardEncryptorImpl {
    /** Refuses: no card is encrypted (and so none is charged) here. */
    public EncryptedCard encryptFields(Card card, String publicKey) {
        throw new CheckoutException("Card encryption is not available");
    }
}
