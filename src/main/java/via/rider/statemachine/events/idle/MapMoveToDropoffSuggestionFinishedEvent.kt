/*
 * Subclass of MapMoveFinishedEvent with no members, differing only by class.
 */
package via.rider.statemachine.events.idle

import via.rider.statemachine.events.map.MapMoveFinishedEvent

class MapMoveToDropoffSuggestionFinishedEvent : MapMoveFinishedEvent() {
}
