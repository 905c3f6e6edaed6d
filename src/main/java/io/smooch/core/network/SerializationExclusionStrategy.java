/*
 * Gson strategy that drops every field carrying the SerializationExclusion annotation.
 * ApiServiceFactory registers it for serialization only, so such fields are left out of request
 * bodies but are still read from responses.
 */
package io.smooch.core.network;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import io.smooch.core.annotation.SerializationExclusion;

class SerializationExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes fields) {
        return fields.getAnnotation(SerializationExclusion.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class clazz) {
        // No whole class is ever excluded; only annotated fields are skipped.
        return false;
    }
}
