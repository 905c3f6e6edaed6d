// Stand-in for the card-authentication SDK that Braintree's 3-D Secure calls (com.cardinalcommerce:cardinalmobilesdk,
// not served by the registry): only what Braintree calls.
package com.cardinalcommerce.cardinalmobilesdk.models;

import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType;

import org.json.JSONArray;

public class CardinalConfigurationParameters {
    public void setEnvironment(CardinalEnvironment environment) {
    }

    public void setRequestTimeout(int timeout) {
    }

    public void setEnableDFSync(boolean enableDFSync) {
    }

    public void setUiType(CardinalUiType uiType) {
    }

    public void setRenderType(JSONArray renderTypes) {
    }
}
