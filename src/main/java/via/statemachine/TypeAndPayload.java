package via.statemachine;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import via.statemachine.exceptions.IllegalPayloadException;
import via.statemachine.exceptions.InstantiationWithoutBuilderException;
import via.statemachine.exceptions.ReflectionException;
import via.statemachine.utils.ObjectUtils;
import via.statemachine.utils.TimeUtils;

/**
 * Common base for states and events: reflective creation, validated payload and a builder-only
 * creation mark.
 */
public abstract class TypeAndPayload<Payload> {

    /**
     * used for Jackson serialization
     */
    @JsonProperty("mPayload")
    private Payload mPayload = null;

    /**
     * used for Jackson serialization
     */
    @JsonProperty("mIsCreatedByBuilder")
    private boolean mIsCreatedByBuilder = false;

    /**
     * default constructor
     */
    protected TypeAndPayload() {
    }

    static <T extends TypeAndPayload> T create(Class<T> t) {
        return TypeAndPayload.createWithReflection(t);
    }

    public static <T extends TypeAndPayload> T createWithReflection(Class<T> clazz) {
        T t;
        try {
            // Loads the class again by name and requires a public no-arg constructor; non-static
            // inner classes have none.
            Constructor constructor = Class.forName(clazz.getName()).getConstructor();
            t = (T) constructor.newInstance();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
            throw new ReflectionException("ReflectionException. if your class is an inner class, make it public static.\n" + e.getMessage(), e, false);
        }
        return t;
    }


    @Override
    public boolean equals(Object obj) {
        // Equality is by runtime class only; payloads are ignored, and a null obj yields false
        // through the fallback.
        return ObjectUtils.resolveOrElse(() -> obj.getClass().equals(this.getClass()), Boolean.FALSE);
    }

    @Override
    public int hashCode() {
        return this.getClass().hashCode();
    }

    /**
     * get type of the payload, used to validate the payload.
     *
     * @return the class the payload must be an instance of, or null if there is none
     */
    public abstract Class getPayloadClassType();

    /**
     * @return the payload, same as getStatePayload() for states
     */
    @JsonIgnore
    public Payload getPayload() {
        return mPayload;
    }

    /**
     * if state or event definition requires payload. override and return true.
     * an exception will be thrown if the object is built without a payload
     */
    public boolean isPayloadRequired() {
        return false;
    }

    /**
     * marks this object as created by State.Builder or Event.Builder
     */
    void markAsCreatedByBuilder() {
        this.mIsCreatedByBuilder = true;
    }

    /**
     * validates the payload's type and content, then stores it.
     *
     * @param payload the payload to store
     * @throws IllegalPayloadException if payload violates the payload definition
     */
    void setPayload(Payload payload) throws IllegalPayloadException {
        // Type is checked before content, so content validators can assume the declared type.
        validatePayloadType(payload);
        validatePayloadContent(payload);
        mPayload = payload;
    }

    void throwIfNotCreatedByBuilder() throws InstantiationWithoutBuilderException {
        if (!mIsCreatedByBuilder) {
            throw new InstantiationWithoutBuilderException("Object " + this.getClass().getName() + " was not created by builder. use State.Builder or Event.Builder", false);
        }
    }

    protected abstract void validatePayloadContent(Payload payload) throws IllegalPayloadException;

    protected abstract void validatePayloadType(Payload payload);

    @Override
    public String toString() {
        return toStringWithIndentation(0);
    }


    public String toStringWithIndentation(int indentation) {
        StringBuilder sb = new StringBuilder();
        // Each indentation level adds one space before every line of the output.
        for (int i = 0; i < indentation; i++) {
            sb.append(" ");
        }
        String isReusedStr = "";
        if (this instanceof State) {
            boolean isReused = ((State) this).isReused();
            isReusedStr = sb + "    IsReused: " + isReused + "\n";
        }

        String payloadTypeName = "Void";
        // A null payload type makes getSimpleName throw, leaving the "Void" label.
        try {
            payloadTypeName = this.getPayloadClassType().getSimpleName();
        } catch (NullPointerException ignored) {
        }
        int hash = System.identityHashCode(this);
        String typeName = this.getClass().getName();
        int payloadHash = System.identityHashCode(this.getPayload());
        String payloadStr = mPayload != null ? mPayload.toString() : "null";
        // The timestamp is when the string is built, not when the object was created, so two calls
        // differ.
        String timeStamp = TimeUtils.getReadableCurrentTime();

        return "{\n" +
                sb + "    Identity Hash: " + hash + "\n" +
                sb + "    Type: " + typeName + "\n" +
                sb + "    Payload: " + payloadTypeName + "(" + payloadHash + "): " + payloadStr + "\n" +
                isReusedStr +
                sb + "    Timestamp: " + timeStamp + "\n" +
                sb + "}";

    }

}
