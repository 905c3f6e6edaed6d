/*
 * Asks the network for a rider's concessions and hands the result back as LiveData of Resource.
 * getConcessions creates a new GetConcessionsBoundResource on every call and returns its
 * asLiveData. The base class obtains the network binder through getNetworkBinder. The binder's
 * createCall turns the four captured values into a GetConcessionsRequest. No value is checked or
 * changed on the way, so nulls reach the request as given.
 */
package via.rider.components.ticket

import androidx.lifecycle.LiveData
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.concessions.GetConcessionsRequest
import via.rider.frontend.response.concessions.GetConcessionsResponse
import via.rider.infra.frontend.BaseRequest
import via.rider.infra.frontend.repository.core.NetworkBoundResource
import via.rider.infra.frontend.repository.core.NetworkResourceBinder
import via.rider.infra.frontend.repository.core.Resource

class GetConcessionsRepository {
    /**
     * All four parameters are nullable, and none of them is checked here.
     */
    fun getConcessions(
        credentials: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?,
        riderId: Long?
    ): LiveData<Resource<GetConcessionsResponse>> {
        // Nothing is cached or shared between calls, because each call gets its own resource
        // object.
        return GetConcessionsBoundResource(
            credentials,
            cityId,
            clientDetails,
            riderId
        ).asLiveData()
    }

    internal class GetConcessionsBoundResource(
        private val credentials: WhoAmI?,
        private val cityId: Long?,
        private val clientDetails: ClientInfo?,
        private val riderId: Long?
    ) : NetworkBoundResource<GetConcessionsResponse>() {

        /**
         * This returns a new binder built from the same four captured values each time it is
         * called.
         */
        override fun getNetworkBinder(): NetworkResourceBinder<GetConcessionsResponse> {
            return GetConcessionsBinder(credentials, cityId, clientDetails, riderId)
        }

        class GetConcessionsBinder(
            private val credentials: WhoAmI?,
            private val cityId: Long?,
            private val clientDetails: ClientInfo?,
            private val riderId: Long?
        ) : NetworkResourceBinder<GetConcessionsResponse> {

            /**
             * The arguments keep the order credentials, city id, client details, rider id, which
             * is the order the request constructor takes.
             */
            override fun createCall(): BaseRequest<GetConcessionsResponse, *> {
                return GetConcessionsRequest(
                    credentials,
                    cityId,
                    clientDetails,
                    riderId
                )
            }
        }
    }
}
