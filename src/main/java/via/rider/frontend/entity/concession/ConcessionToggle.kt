/*
 * Holds a concession's map-display toggle as read from JSON.
 */
package via.rider.frontend.entity.concession

import com.fasterxml.jackson.annotation.JsonProperty

data class ConcessionToggle(
    @JsonProperty("show_on_map")
    val showOnMap: Boolean?,
    @JsonProperty("concession_id")
    val concessionId: Int?
) {
    /**
     * A null showOnMap counts as false, and an id is required too.
     */
    fun canShowOnMap(): Boolean {
        return showOnMap == true && concessionId != null
    }
}
