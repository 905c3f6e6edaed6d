/*
 * Request body for a transit line stop query. It adds a line id, departure timestamp and stop
 * position to the shared identity, city and client fields.
 */
package via.rider.frontend.request.body

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo

class TransitLineStopBody(
    @JsonProperty("whos_asking") whoAmI: WhoAmI?,
    @JsonProperty("city_id") cityId: Long?,
    @JsonProperty("client_details") clientDetails: ClientInfo?,
    @param:JsonProperty("line_id") @get:JsonProperty("line_id") val lineId: String?,
    @param:JsonProperty("departure_ts") @get:JsonProperty("departure_ts") val departureTs: Long?,
    @param:JsonProperty("stop_sequence_in_line") @get:JsonProperty("stop_sequence_in_line") val stopSequenceInLine: Int?,
    @param:JsonProperty("get_all_stops_in_line") @get:JsonProperty("get_all_stops_in_line") val getAllStopsInLine: Boolean = true,
    ) : BaseRequest2(whoAmI, cityId, clientDetails)
