/*
 * Jackson deserializer that reads the current JSON value into a tree and hands the whole node to
 * PaymentMethodType.forValue, so that method alone decides which constant the node becomes.
 */
package via.rider.frontend.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import via.rider.frontend.entity.payment.PaymentMethodType;

public class PaymentMethodTypeDeserializer extends JsonDeserializer<PaymentMethodType> {
    @Override
    public PaymentMethodType deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        return PaymentMethodType.forValue((JsonNode) parser.getCodec().readTree(parser));
    }
}
