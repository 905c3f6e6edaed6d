/*
 * Event typed as Any whose payload class is null, declared as Nothing?.
 */
package via.rider.statemachine.events.idle

import via.statemachine.Event

class ClickInactiveManualSelectionOriginDialogButtonEvent : Event<Any>() {
    override fun getPayloadClassType(): Nothing? {
        return null
    }

}
