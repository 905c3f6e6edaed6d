/*
 * Supplies the core state machine payload on demand to whoever holds it.
 */
package via.rider.interfaces;

import via.rider.statemachine.payload.CorePayload;

public interface PayloadProvider {
    CorePayload getCorePayload();
}
