/*
 * Pairs a required name with an optional payload of any type. The name is fixed once set, while
 * the payload can be dropped with clearPayload. Equality and hashing use the name and payload
 * together.
 */
package via.smvvm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class NamedPayload<PayloadType> {
    @NonNull
    private String name;

    @Nullable
    private PayloadType payload;


    public NamedPayload(@NonNull String name) {
        this.name = name;
    }

    public NamedPayload(@NonNull String name, @Nullable PayloadType payload) {
        this.name = name;
        this.payload = payload;
    }

    /**
     * After this, equals and hashCode treat the object like one built with the name alone.
     */
    public void clearPayload() {
        payload = null;
    }

    @Nullable
    public PayloadType getPayload() {
        return payload;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NamedPayload<?> that = (NamedPayload<?>) o;

        // Both the name and the payload must match; Objects.equals lets two null payloads compare
        // equal.
        if (!name.equals(that.name)) return false;
        return Objects.equals(payload, that.payload);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, payload);
    }

}
