// Stand-in for the card-authentication SDK (com.cardinalcommerce, not served by the registry): only what the sources call.
package com.cardinalcommerce.dependencies.internal.minidev.json;

/** A JSON value that can write itself (the SDK's bundled JSON library names it b). */
public interface b {
}
