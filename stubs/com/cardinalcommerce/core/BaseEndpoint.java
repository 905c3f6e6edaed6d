// Stand-in for the card-authentication SDK (com.cardinalcommerce, not served by the registry): only what the sources call.
package com.cardinalcommerce.core;

/** Base of the classes that name the SDK's server endpoints. */
public abstract class BaseEndpoint {
}
