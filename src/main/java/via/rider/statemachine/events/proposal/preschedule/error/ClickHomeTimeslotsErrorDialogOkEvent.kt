/*
 * Event with a nullable Void payload whose payload class type is reported as null.
 */
package via.rider.statemachine.events.proposal.preschedule.error

import via.statemachine.Event

class ClickHomeTimeslotsErrorDialogOkEvent : Event<Void?>() {

    override fun getPayloadClassType(): Class<Void>? {
        return null
    }

}
