/*
 * Root of the rider trip states: by default a state asks for service areas to be shown, unless a
 * subclass overrides this.
 */
package via.rider.statemachine.states;

import via.statemachine.State;

public abstract class BaseRiderTripState<Payload> extends State<Payload> {

    public boolean showServiceAreas() {
        return true;
    }
}
