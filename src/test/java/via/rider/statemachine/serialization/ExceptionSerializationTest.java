/*
 * Builds an ObjectMapper with only ExceptionSerializer and ExceptionDeserializer registered. It
 * round-trips a TripError and feeds in hand-written JSON that names a class that does not exist.
 * The exact subclass must come back, a null message must stay null, and an unloadable class must
 * surface as an IOException.
 */
package via.rider.statemachine.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

import org.junit.Test;

import via.rider.statemachine.serialization.deserializer.ExceptionDeserializer;
import via.rider.statemachine.serialization.serializer.ExceptionSerializer;

/**
 * An exception kept in a saved state goes to JSON as its class name and message and comes back as
 * a new instance of that class, registered as StateMachineJacksonSerializer registers the pair.
 */
public class ExceptionSerializationTest {

    /**
     * Public, static and with a public one-String constructor, so it can be created by its class
     * name from outside this test.
     */
    public static class TripError extends Exception {
        public TripError(String message) {
            super(message);
        }
    }

    /**
     * The pair is registered for Exception.class, so readValue must ask for Exception.class for
     * the deserializer to be used.
     */
    private final ObjectMapper mapper = new ObjectMapper().registerModule(new SimpleModule()
            .addSerializer(new ExceptionSerializer())
            .addDeserializer(Exception.class, new ExceptionDeserializer()));

    @Test
    public void roundTripKeepsClassAndMessage() throws Exception {
        Exception back = mapper.readValue(mapper.writeValueAsString(new TripError("no polygon")), Exception.class);

        assertTrue(back instanceof TripError);
        assertEquals("no polygon", back.getMessage());
    }

    @Test
    public void nullMessageStaysNull() throws Exception {
        Exception back = mapper.readValue(mapper.writeValueAsString(new TripError(null)), Exception.class);

        assertNull(back.getMessage());
    }

    @Test(expected = IOException.class)
    public void unknownClassFailsAsIoError() throws Exception {
        // Uses the EXCEPTION_CLASS_NAME and EXCEPTION_MESSAGE keys; the class lookup fails, and
        // the test passes only if that failure is thrown as an IOException.
        mapper.readValue("{\"EXCEPTION_CLASS_NAME\":\"via.rider.NoSuchError\",\"EXCEPTION_MESSAGE\":\"x\"}", Exception.class);
    }
}
