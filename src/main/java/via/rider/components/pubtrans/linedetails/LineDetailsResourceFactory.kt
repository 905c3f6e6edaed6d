package via.rider.components.pubtrans.linedetails

import androidx.lifecycle.LiveData
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.GetLineInfoRequest
import via.rider.frontend.request.body.TransitLineStopBody
import via.rider.frontend.response.GetLineInfoResponse
import via.rider.infra.frontend.BaseRequest
import via.rider.infra.frontend.repository.core.NetworkBoundResource
import via.rider.infra.frontend.repository.core.NetworkResourceBinder
import via.rider.infra.frontend.repository.core.Resource
import via.rider.uimodel.PublicTransportLineDetailsData

/**
 * Separates request construction from the view model, which passes only non-null credentials, city
 * id and client details.
 */
class LineDetailsResourceFactory {

    /**
     * Factory method to create a [NetworkBoundResource]
     */
    fun createNetworkResource(
        credentials: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?,
        data: PublicTransportLineDetailsData
    ): NetworkBoundResource<GetLineInfoResponse> = LineDetailsNetworkResource(
        credentials = credentials,
        cityId = cityId,
        clientDetails = clientDetails,
        data = data
    )

    /**
     * Attaches the [GetLineInfoResponse] to a [LiveData]
     */
    fun toLiveData(networkBoundResource: NetworkBoundResource<GetLineInfoResponse>): LiveData<Resource<GetLineInfoResponse>> =
        networkBoundResource.asLiveData()

    /**
     * Derived network resource used to abstract the creation of a [NetworkResourceBinder].
     */
    private class LineDetailsNetworkResource(
        private val credentials: WhoAmI?,
        private val cityId: Long?,
        private val clientDetails: ClientInfo?,
        private val data: PublicTransportLineDetailsData
    ) : NetworkBoundResource<GetLineInfoResponse>() {

        /**
         * Returns a new [LineDetailsResourceBinder] with the current [credentials], [cityId], [clientDetails] and [data]
         */
        override fun getNetworkBinder(): NetworkResourceBinder<GetLineInfoResponse> =
            LineDetailsResourceBinder(
                credentials = credentials,
                cityId = cityId,
                clientDetails = clientDetails,
                data = data
            )

        /**
         * Derived class to contain the logic of creating the [BaseRequest] and don’t contain any further logic than that.
         */
        private class LineDetailsResourceBinder(
            private val credentials: WhoAmI?,
            private val cityId: Long?,
            private val clientDetails: ClientInfo?,
            private val data: PublicTransportLineDetailsData
        ) :
            NetworkResourceBinder<GetLineInfoResponse> {

            /**
             * Creates a new [BaseRequest] from the parameters given by this [NetworkResourceBinder]
             */
            override fun createCall(): BaseRequest<GetLineInfoResponse, *> {
                // Line id, selected timestamp and stop sequence are read from data when the call
                // is created, not when the resource is built.
                return GetLineInfoRequest(
                    TransitLineStopBody(
                        credentials,
                        cityId,
                        clientDetails,
                        data.lineId,
                        data.selectedTimestamp,
                        data.stopSequenceInLine
                    ), null, null
                )
            }
        }
    }
}
