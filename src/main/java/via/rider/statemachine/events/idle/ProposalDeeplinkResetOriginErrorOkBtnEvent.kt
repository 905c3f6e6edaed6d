/*
 * Reset-origin event subtype that inherits all its payload and state behavior from
 * ResetOriginEvent.
 */
package via.rider.statemachine.events.idle

class ProposalDeeplinkResetOriginErrorOkBtnEvent : ResetOriginEvent()
