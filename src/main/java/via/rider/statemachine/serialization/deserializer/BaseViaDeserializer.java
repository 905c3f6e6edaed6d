/*
 * Base for the Jackson deserializers in this package. Subclasses read the incoming JSON into a
 * tree and pull each field out through the read helpers, which return the caller's default when
 * the field is absent. The three constructors only pass the target type on to StdDeserializer, so
 * a subclass can use whichever form of the type it has.
 */
package via.rider.statemachine.serialization.deserializer;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

public abstract class BaseViaDeserializer<T> extends StdDeserializer<T> {

    public BaseViaDeserializer(Class<T> valueClass) {
        super(valueClass);
    }

    public BaseViaDeserializer(StdDeserializer<?> src) {
        super(src);
    }

    public BaseViaDeserializer(JavaType valueType) {
        super(valueType);
    }

    /**
     * Every read helper works the same way. node.get returns null for a missing key, so the
     * default stays. A present field is converted by Jackson's matching as-method, with the same
     * default as its fallback.
     */
    protected boolean readBoolean(JsonNode node, String name, boolean defaultValue) {
        boolean value = defaultValue;
        JsonNode childNode = node.get(name);
        if(childNode != null)
            value = childNode.asBoolean(defaultValue);

        return value;
    }

    protected double readDouble(JsonNode node, String name, double defaultValue) {
        double value = defaultValue;
        JsonNode childNode = node.get(name);
        if(childNode != null)
            value = childNode.asDouble(defaultValue);

        return value;
    }

    /**
     * The field is read as a double and then narrowed, so a stored 0.1 comes back as the nearest
     * float. The float default widens to double exactly, so it comes back unchanged.
     */
    protected float readFloat(JsonNode node, String name, float defaultValue) {
        float value = defaultValue;
        JsonNode childNode = node.get(name);
        if (childNode != null)
            value = Double.valueOf(childNode.asDouble(defaultValue)).floatValue();

        return value;
    }

    protected int readInt(JsonNode node, String name, int defaultValue) {
        int value = defaultValue;
        JsonNode childNode = node.get(name);
        if(childNode != null)
            value = childNode.asInt(defaultValue);

        return value;
    }

    protected String readString(JsonNode node, String name, String defaultValue) {
        String value = defaultValue;
        JsonNode childNode = node.get(name);
        if (childNode != null)
            value = childNode.asText(defaultValue);

        return value;
    }
}
