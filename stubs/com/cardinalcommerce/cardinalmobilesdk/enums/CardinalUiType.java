// Stand-in for the card-authentication SDK that Braintree's 3-D Secure calls (com.cardinalcommerce:cardinalmobilesdk,
// not served by the registry): only what Braintree calls.
package com.cardinalcommerce.cardinalmobilesdk.enums;

public enum CardinalUiType {
    NATIVE,
    HTML,
    BOTH
}
