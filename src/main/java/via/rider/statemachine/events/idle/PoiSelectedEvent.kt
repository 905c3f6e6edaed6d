/*
 * Event carrying a PoiEntity payload, declared open so subclasses can reuse it.
 */
package via.rider.statemachine.events.idle

import via.rider.repository.entities.PoiEntity
import via.statemachine.Event

open class PoiSelectedEvent : Event<PoiEntity>(){
    override fun getPayloadClassType() = PoiEntity::class.java
}
