/*
 * Event carrying a list of POISearchModel; the payload class is the raw list class because generic
 * types are erased at runtime.
 */
package via.rider.statemachine.events.idle

import via.rider.features.poi.model.POISearchModel
import via.statemachine.Event

class NewPoiPageEvent : Event<List<POISearchModel>>() {
    override fun getPayloadClassType(): Class<*> {
        return MutableList::class.java
    }
}
