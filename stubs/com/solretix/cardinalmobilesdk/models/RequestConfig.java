// Stand-in for the card-authentication SDK (com.solretix, not served by the registry): only what the sources call.
package com.solretix.cardinalmobilesdk.models;

/** The settings of one request to the SDK's server. */
public class RequestConfig {
}
