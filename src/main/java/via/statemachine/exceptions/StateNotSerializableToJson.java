package via.statemachine.exceptions;

/**
 * An exception which is thrown when a {@link via.statemachine.State} cannot be serialized to JSON
 * or deserialized back from it
 */
public class StateNotSerializableToJson extends StateMachineException {
    public StateNotSerializableToJson(String message, boolean wasWrittenToErrorHistory) {
        super(message, wasWrittenToErrorHistory);
    }
}
