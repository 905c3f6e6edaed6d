/*
 * Extends the state machine's Jackson serializer so that map types, POI types, exceptions and ride
 * suppliers can be written and read back. Both methods start from the superclass result and add to
 * it: one registers paired serializers and deserializers on the module, and the other adjusts the
 * ObjectMapper's enum reading and the handling of null map keys.
 */
package via.rider.statemachine.serialization;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import via.rider.frontend.entity.location.poi.PoiType;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.statemachine.serialization.deserializer.ExceptionDeserializer;
import via.rider.statemachine.serialization.deserializer.LatLngDeserializer;
import via.rider.statemachine.serialization.deserializer.MarkerOptionsDeserializer;
import via.rider.statemachine.serialization.deserializer.PoiTypeDeserializer;
import via.rider.statemachine.serialization.deserializer.StateMachineRideSupplierDeserializer;
import via.rider.statemachine.serialization.serializer.ExceptionSerializer;
import via.rider.statemachine.serialization.serializer.LatLngSerializer;
import via.rider.statemachine.serialization.serializer.MarkerOptionsSerializer;
import via.rider.statemachine.serialization.serializer.NullKeySerializer;
import via.rider.statemachine.serialization.serializer.PoiTypeSerializer;
import via.rider.statemachine.serialization.serializer.StateMachineRideSupplierSerializer;
import via.statemachine.serialization.JacksonStateSerializer;

public class StateMachineJacksonSerializer extends JacksonStateSerializer {
    @Override
    protected SimpleModule getJacksonModule() {
        // Starting from the superclass module keeps its registrations and adds the ones below to
        // them.
        SimpleModule module = super.getJacksonModule();
        //Add Serializers
        module.addSerializer(new LatLngSerializer());
        module.addSerializer(new MarkerOptionsSerializer());
        module.addSerializer(new PoiTypeSerializer());
        module.addSerializer(new ExceptionSerializer());
        module.addSerializer(new StateMachineRideSupplierSerializer());
        //Add Deserializers
        module.addDeserializer(LatLng.class, new LatLngDeserializer());
        module.addDeserializer(MarkerOptions.class, new MarkerOptionsDeserializer());
        module.addDeserializer(PoiType.class, new PoiTypeDeserializer());
        module.addDeserializer(Exception.class, new ExceptionDeserializer());
        module.addDeserializer(RideSupplier.class, new StateMachineRideSupplierDeserializer());
        return module;
    }

    @Override
    public ObjectMapper getObjectMapper() {
        ObjectMapper objectMapper = super.getObjectMapper();
        // Enums are then read by their constant name rather than by toString().
        objectMapper.disable(DeserializationFeature.READ_ENUMS_USING_TO_STRING);
        // Jackson fails on a null Map key by default; this installs a serializer that writes such
        // keys instead.
        objectMapper.getSerializerProvider().setNullKeySerializer(new NullKeySerializer());
        return objectMapper;
    }
}
