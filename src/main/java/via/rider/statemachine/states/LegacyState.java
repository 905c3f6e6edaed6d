package via.rider.statemachine.states;

/**
 * The trip is handled by the legacy flow, outside the state machine's own states.
 */
public class LegacyState extends BaseRiderTripState<Object> {

    /**
     * The legacy state has no payload type
     */
    @Override
    public Class getPayloadClassType() {
        return null;
    }
}
