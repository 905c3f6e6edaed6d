/*
 * Subclass of WhiteListSelectedEvent with no members, differing from its parent only by class.
 */
package via.rider.statemachine.events.idle

class ClickDestinationWhitelistSelectedEvent : WhiteListSelectedEvent() {
}
