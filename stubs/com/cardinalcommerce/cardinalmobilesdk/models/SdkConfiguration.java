// Stand-in for the card-authentication SDK (com.cardinalcommerce, not served by the registry): only what the sources call.
package com.cardinalcommerce.cardinalmobilesdk.models;

import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;

/** The SDK's set-up; the environment picks the server. */
public class SdkConfiguration {
    private CardinalEnvironment environment = CardinalEnvironment.PRODUCTION;

    public CardinalEnvironment getEnvironment() {
        return environment;
    }

    public void setEnvironment(CardinalEnvironment environment) {
        this.environment = environment;
    }
}
