package via.statemachine;

/**
 * Accepts any payload, since validation is skipped when the payload type is null.
 */
public class InitialState extends State {
    /**
     * the initial state has no payload type
     */
    @Override
    public Class getPayloadClassType() {
        return null;
    }
}
