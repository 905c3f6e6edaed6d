// Stand-in for the card-authentication SDK (com.cardinalcommerce, not served by the registry): only what the sources call.
package com.cardinalcommerce.core;

/** Builds the values of one JSON shape while a document is parsed. */
public abstract class AbstractJsonMapper<T> {
    protected final MapperConfig config;

    protected AbstractJsonMapper(MapperConfig config) {
        this.config = config;
    }

    public abstract void addValue(Object current, Object value);

    public abstract Object createArray();

    public abstract AbstractJsonMapper<?> getArrayMapper(String pathFromRoot);

    public abstract Object createObject();

    public abstract void putValue(Object current, String key, Object value);

    public abstract AbstractJsonMapper<?> getObjectMapper(String pathFromRoot);
}
