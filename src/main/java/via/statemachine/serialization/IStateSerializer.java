/*
 * Converts a State into a serialized form chosen by the implementation, and converts that form
 * back into a requested State subclass.
 */
package via.statemachine.serialization;

import via.statemachine.State;

public interface IStateSerializer<SerializedState>
{
    SerializedState serializeState(final State state) throws Exception;

    <T extends State> T deserialize(final SerializedState serializedState, final Class<T> clazz) throws Exception;
}
