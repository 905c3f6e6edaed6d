/*
 * Keeps a State only in serialized form, together with its runtime class, so each
 * getDeserializedState call rebuilds the state through the IStateSerializer rather than returning
 * the object that was handed in. The constructor and setState both serialize immediately, so a
 * state that cannot be serialized fails at that point. A failure caused by
 * IllegalArgumentException becomes IllegalStatePayloadException, and any other failure becomes
 * StateNotSerializableToJson. Deserialization failures are logged through the ILogger and then
 * rethrown as StateNotSerializableToJson.
 */
package via.statemachine.serialization;

import via.statemachine.State;
import via.statemachine.exceptions.IllegalStatePayloadException;
import via.statemachine.exceptions.StateNotSerializableToJson;
import via.statemachine.logging.ILogger;
import via.statemachine.utils.ObjectUtils;

public class SerializedStateHolder<T extends State, SerializedState> {

    private final static String TAG = SerializedStateHolder.class.getName();
    Class<T> mStateClazz;
    IStateSerializer<SerializedState> mStateSerializer;
    SerializedState mSerializedState;
    private final ILogger mLogger;

    public SerializedStateHolder(final T state,
                                 IStateSerializer<SerializedState> stateSerializer,
                                 final ILogger logger) {
        // The runtime class is stored rather than T, so an instance of a subclass is later read
        // back as that subclass.
        mStateClazz = (Class<T>) state.getClass();
        mStateSerializer = stateSerializer;
        // serialize does not use mLogger, which is assigned only on the next line.
        mSerializedState = serialize(state);
        mLogger = logger;
    }

    /**
     * Looks for any frame from an org.junit. class on the current stack; serialize uses the result
     * to decide whether the Mockito hint is appended to its error text.
     */
    private boolean isJUnitTest() {
        StackTraceElement[] list = Thread.currentThread().getStackTrace();

        for (StackTraceElement element : list) {
            if (element.getClassName().startsWith("org.junit.")) {
                return true;
            }
        }

        return false;
    }

    private void printExceptionToLog(final Exception e) {
        ObjectUtils.resolve(() -> mLogger).get().e(TAG, e.getMessage());
    }

    private SerializedState serialize(final T state) {
        try {
            return mStateSerializer.serializeState(state);
        } catch (final Exception e) {
            // Only a cause whose class is exactly IllegalArgumentException, not a subclass of it,
            // is reported as a payload problem.
            if (e.getCause() != null && e.getCause().getClass().equals(IllegalArgumentException.class)) {
                throw new IllegalStatePayloadException(state.getClass(), state.getPayload(), "wrong payload for state. Exception: " + e.getMessage());
            }
            throw new StateNotSerializableToJson("Error while serializing State class " + state.getClass().getName() + "\n" +
                    "Error: " + e.getMessage() + (isJUnitTest() ? ". \n" +
                    "ⓘⓘⓘIf you have an Exception variable in your payload and you mock it, it can cause StackOverFlowException. You can fix it by calling Mockito.when(mockedPayload.getExceptionVariable()).thenCallRealMethod();" : ""), false);
        }
    }

    public T getDeserializedState() {
        try {
            // The stored form is read against the stored runtime class, so the result has the same
            // class as the state last passed to the constructor or setState.
            return mStateSerializer.deserialize(mSerializedState, mStateClazz);
        } catch (final Exception e) {
            // The failure is logged before the new exception is thrown; the thrown exception
            // copies only the original message and does not carry the original exception.
            printExceptionToLog(e);
            try {
                throw new StateNotSerializableToJson("Error while deserializing State.\n" +
                        "Error: " + e.getMessage() + "\n" +
                        "ⓘⓘⓘ Make sure your payload class of state " + mStateClazz.getSimpleName() + " and subclasses all have a public default constructors.\n" +
                        "If you have setters in your object consider adding @JsonIgnore to them", false);
            } catch (NullPointerException ex) {
                throw new StateNotSerializableToJson("Error while deserializing State.\n" +
                        "Error: \" + e.getMessage() + \"\n" +
                        "ⓘⓘⓘ mStateClazz is null", false);
            }
        }
    }

    public SerializedState getSerializedState() {
        return mSerializedState;
    }

    public void setState(final T state) {
        // The class and the serialized form are both replaced, so later reads return the new state
        // as its own runtime class.
        mStateClazz = (Class<T>) state.getClass();
        mSerializedState = serialize(state);
    }
}
