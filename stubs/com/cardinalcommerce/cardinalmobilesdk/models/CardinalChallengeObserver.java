// Stand-in for the card-authentication SDK that Braintree's 3-D Secure calls (com.cardinalcommerce:cardinalmobilesdk,
// not served by the registry): only what Braintree calls.
package com.cardinalcommerce.cardinalmobilesdk.models;

import androidx.fragment.app.FragmentActivity;

import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver;

public class CardinalChallengeObserver {
    public CardinalChallengeObserver(FragmentActivity activity, CardinalValidateReceiver receiver) {
    }
}
