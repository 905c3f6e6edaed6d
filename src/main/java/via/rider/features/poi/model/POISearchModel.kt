/*
 * Search-result value marked Serializable, which Jackson rebuilds through the annotated
 * constructor. The poiPlaceType property is read and written under the JSON name placeType.
 */
package via.rider.features.poi.model

import androidx.annotation.DrawableRes
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.location.ViaLatLng

data class POISearchModel @JsonCreator constructor(
    @JsonProperty("title") val title: String,
    @JsonProperty("latLng") val latLng: ViaLatLng,
    @JsonProperty("placeType") val poiPlaceType: String?,
    @param:DrawableRes
    @JsonProperty("iconResource") val iconResource: Int?
) : Serializable {

}
