/*
 * Common base for the serializers in this package. Each constructor only forwards its arguments to
 * Jackson's StdSerializer; the boolean form passes its flag through as StdSerializer defines it.
 */
package via.rider.statemachine.serialization.serializer;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

public abstract class BaseViaSerializer<T> extends StdSerializer<T> {

    public BaseViaSerializer(Class<T> tClass) {
        super(tClass);
    }

    public BaseViaSerializer(Class<?> tClass, boolean flag) {
        super(tClass, flag);
    }

    public BaseViaSerializer(JavaType type) {
        super(type);
    }

    public BaseViaSerializer(StdSerializer<?> src) {
        super(src);
    }
}
