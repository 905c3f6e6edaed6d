package via.rider.statemachine.states.interfaces;

import via.rider.statemachine.payload.IdleStatePayload;

/**
 * Marker for idle states that show a public transportation timetable.
 */
public interface IdlePublicTransportationTimetableInterface<Payload extends IdleStatePayload> extends IdleStateInterface<Payload> {
}
