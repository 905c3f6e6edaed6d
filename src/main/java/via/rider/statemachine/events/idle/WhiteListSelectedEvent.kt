/*
 * Abstract base for events whose payload is Kotlin Unit, reported through Unit.javaClass.
 */
package via.rider.statemachine.events.idle

import via.statemachine.Event

abstract class WhiteListSelectedEvent : Event<Unit>(){
    override fun getPayloadClassType() = Unit.javaClass
}
