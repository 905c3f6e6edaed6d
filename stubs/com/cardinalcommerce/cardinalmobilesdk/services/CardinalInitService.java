// Stand-in for the card-authentication SDK that Braintree's 3-D Secure calls (com.cardinalcommerce:cardinalmobilesdk,
// not served by the registry): only what Braintree calls.
package com.cardinalcommerce.cardinalmobilesdk.services;

import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;

public interface CardinalInitService {
    void onSetupCompleted(String consumerSessionId);

    void onValidated(ValidateResponse response, String serverJwt);
}
