// Stand-in for the card-authentication SDK (com.cardinalcommerce, not served by the registry): only what the sources call.
package com.cardinalcommerce.cardinalmobilesdk.models;

/** The settings of one request to the SDK's server. */
public class RequestConfig {
}
