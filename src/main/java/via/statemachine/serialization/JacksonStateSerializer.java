/*
 * Turns State objects into JSON strings and back using one lazily built Jackson ObjectMapper.
 * deepCopyObject uses the same mapper to copy any object through a JSON round trip. Because
 * serializeState, deserialize and deepCopyObject all share the mapper, any setting changed in
 * getObjectMapper affects every caller.
 */
package via.statemachine.serialization;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.NumberSerializers;
import com.fasterxml.jackson.module.kotlin.ExtensionsKt;

import java.io.IOException;

import via.statemachine.State;

public class JacksonStateSerializer implements IStateSerializer<String> {

    private ObjectMapper mObjectMapper = null;

    /**
     * Copies the object by writing it to JSON and reading it back.
     */
    public <T> T deepCopyObject(Object instance, Class<T> clazz) {
        // The copy holds only what the mapper writes, so ignored members and null or empty values
        // are not carried over; an IOException is rethrown as an unchecked RuntimeException.
        T obj;
        try {
            String objectDataJson = getObjectMapper().writeValueAsString(instance);
            obj = getObjectMapper().readValue(objectDataJson, clazz);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return obj;
    }

    protected SimpleModule getJacksonModule() {
        // Serializes primitive doubles with Jackson's DoubleSerializer
        SimpleModule simpleModule = new SimpleModule();
        return simpleModule.addSerializer(Double.TYPE, new NumberSerializers.DoubleSerializer(Double.TYPE));
    }

    public ObjectMapper getObjectMapper() {
        // The mapper is built on the first call and then reused; jacksonObjectMapper() returns a
        // mapper with Jackson's Kotlin module already registered.
        if (mObjectMapper == null) {
            // On reading, unknown JSON properties are ignored, unknown enum names become null, and
            // a single value is accepted where an array is expected. On writing, enums are written
            // by index, null and empty values are left out, and objects with no properties do not
            // cause an error.
            mObjectMapper = ExtensionsKt.jacksonObjectMapper()
                    .enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING)
                    .enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
                    .enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL)
                    .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                    .enable(SerializationFeature.WRITE_ENUMS_USING_INDEX)
                    .setSerializationInclusion(JsonInclude.Include.NON_NULL)
                    .setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
                    .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
                    .setAnnotationIntrospector(new JacksonAnnotationIntrospector() {
                        @Override
                        public boolean hasIgnoreMarker(final AnnotatedMember m) {
                            // Members whose name contains "Mockito" are treated as ignored, in
                            // addition to the members Jackson's own annotations mark.
                            return super.hasIgnoreMarker(m) || m.getName().contains("Mockito");
                        }
                    });
            // Every number, including primitive doubles, is written as a JSON string; for example,
            // 1.5 is written as "1.5".
            mObjectMapper.getFactory().enable(JsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS);
            // getJacksonModule is protected, so a subclass can override it to register other
            // serializers; it is called once, when the mapper is built.
            mObjectMapper.registerModule(getJacksonModule());
        }
        return mObjectMapper;
    }

    @Override
    public <T extends State> T deserialize(String serializedState, Class<T> clazz) throws Exception {
        // The given class decides the concrete type that is read, and each call builds a new
        // object from the JSON.
        return (T) getObjectMapper().readValue(serializedState, clazz);
    }

    @Override
    public String serializeState(final State state) throws IOException {
        // The output follows the mapper settings above: numbers are quoted, enums are written as
        // indexes, and null or empty values are omitted.
        return getObjectMapper().writeValueAsString(state);
    }

}
