/*
 * Holds a nullable station arrival timestamp picked from a timetable.
 */
package via.rider.statemachine.payload

class PublicTransportTimeTableSelectionPayload (val stationArrivalTimestamp: Long?)
