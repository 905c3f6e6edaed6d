package via.statemachine.interfaces;

/**
 * Classes may implement this interface to hint the {@link State} parser how to handle their properties.
 * When implementing the interface, you must free the memory used by your object's fields.
 */
public interface IPayloadWithDisposableProperties {
    /**
     * Method that should free all the payload's fields (not the payload itself)
     */
    void dispose();
}
