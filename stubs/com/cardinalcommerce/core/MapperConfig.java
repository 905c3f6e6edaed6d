// Stand-in for the card-authentication SDK (com.cardinalcommerce, not served by the registry): only what the sources call.
package com.cardinalcommerce.core;

import com.cardinalcommerce.dependencies.internal.minidev.json.b;

/** The mappers a parse uses; the ordered one keeps object keys in document order. */
public class MapperConfig {
    public final AbstractJsonMapper<b> orderedMapper;

    public MapperConfig() {
        orderedMapper = new JsonBuilderMapper(this);
    }
}
