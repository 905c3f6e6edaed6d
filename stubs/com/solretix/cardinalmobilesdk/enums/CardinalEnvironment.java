// Stand-in for the card-authentication SDK (com.solretix, not served by the registry): only what the sources call.
package com.solretix.cardinalmobilesdk.enums;

public enum CardinalEnvironment {
    STAGING,
    PRODUCTION
}
