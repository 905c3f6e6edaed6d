// Stand-in for the card-authentication SDK that Braintree's 3-D Secure calls (com.cardinalcommerce:cardinalmobilesdk,
// not served by the registry): only what Braintree calls. It sets up no session with an outside host:
// init hands back a session id made here, and an issuer's challenge (cca_continue) can't be shown, so it fails.
package com.cardinalcommerce.cardinalmobilesdk;

import android.content.Context;

import com.cardinalcommerce.cardinalmobilesdk.models.CardinalChallengeObserver;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;

import java.util.UUID;

public class Cardinal {
    private static Cardinal instance;

    public static synchronized Cardinal getInstance() {
        if (instance == null) {
            instance = new Cardinal();
        }
        return instance;
    }

    public void configure(Context context, CardinalConfigurationParameters parameters) {
    }

    public void init(String jwt, CardinalInitService service) {
        service.onSetupCompleted(UUID.randomUUID().toString());
    }

    public void cca_continue(String transactionId, String payload, CardinalChallengeObserver observer) {
        throw new UnsupportedOperationException("no issuer challenge can be shown here");
    }

    public void cleanup() {
    }
}
