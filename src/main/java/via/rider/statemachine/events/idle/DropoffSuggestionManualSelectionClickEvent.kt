/*
 * Subclass of DropoffSuggestionClickEvent with no members, so it keeps the parent's payload and
 * states.
 */
package via.rider.statemachine.events.idle

class DropoffSuggestionManualSelectionClickEvent : DropoffSuggestionClickEvent() {
}
