/*
 * Fetches the public transport timetable for a point of interest through the app's
 * NetworkBoundResource helper and returns the result as LiveData of Resource. The request body
 * combines the caller's credentials, city and client info with the fields of
 * PublicTransportTimetableData. createCall supplies the request the resource runs.
 */
package via.rider.components.pubtrans

import androidx.lifecycle.LiveData

import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.request.PublicTransportTimetableRequest
import via.rider.frontend.request.body.PoiTimetableRequest
import via.rider.frontend.response.PublicTransportTimetableResponse
import via.rider.infra.frontend.BaseRequest
import via.rider.infra.frontend.repository.core.NetworkBoundResource
import via.rider.infra.frontend.repository.core.NetworkResourceBinder
import via.rider.infra.frontend.repository.core.Resource
import via.rider.uimodel.PublicTransportTimetableData

class PublicTransportTimetableRepository {

    fun fetchTimetable(
        credentials: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?,
        publicTransportTimetableData: PublicTransportTimetableData
    ): LiveData<Resource<PublicTransportTimetableResponse>> {
        // Each fetchTimetable call builds its own resource object around the arguments it
        // captured.
        return object : NetworkBoundResource<PublicTransportTimetableResponse>() {
            override fun getNetworkBinder(): NetworkResourceBinder<PublicTransportTimetableResponse> {
                return object : NetworkResourceBinder<PublicTransportTimetableResponse> {

                    // Call Backend
                    override fun createCall(): BaseRequest<PublicTransportTimetableResponse, *> {

                        // Origin and destination are converted from Google coordinates to
                        // ViaLatLng. A missing one stays null in the body instead of failing.
                        val poiTimetableBody = PoiTimetableRequest(
                            credentials,
                            cityId,
                            clientDetails,
                            publicTransportTimetableData.poiId,
                            publicTransportTimetableData.origin?.let { ViaLatLng.fromGoogle(it) },
                            publicTransportTimetableData.destination?.let { ViaLatLng.fromGoogle(it) },
                            publicTransportTimetableData.selectedTimestamp,
                            publicTransportTimetableData.walkingTimeToWlp
                        )

                        // Wraps the body in the request type the binder must return.
                        return PublicTransportTimetableRequest(poiTimetableBody, null, null)
                    }
                }
            }
        }.asLiveData()
    }
}
