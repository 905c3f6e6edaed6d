/*
 * Sends a request that turns one concession on or off for a rider, and hands the result back as
 * LiveData of Resource. setConcession creates a new SetConcessionBoundResource and returns its
 * asLiveData. That resource gives its base class a SetConcessionBinder through getNetworkBinder.
 * The binder's createCall builds a SetConcessionRequest from the same seven values. No value is
 * checked or changed along this path, so the request receives exactly what the caller passed.
 */
package via.rider.components.ticket

import androidx.lifecycle.LiveData
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.concessions.SetConcessionRequest
import via.rider.frontend.response.concessions.SetConcessionResponse
import via.rider.infra.frontend.BaseRequest
import via.rider.infra.frontend.repository.core.NetworkBoundResource
import via.rider.infra.frontend.repository.core.NetworkResourceBinder
import via.rider.infra.frontend.repository.core.Resource

class SetConcessionRepository {
    /**
     * concessionId and enable must be given, while the identity values and inputFields may be
     * null. The enable flag picks between setting and clearing the concession, for example enable
     * = false with concessionId = 3.
     */
    fun setConcession(
        credentials: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?,
        riderId: Long?,
        concessionId: Int,
        enable: Boolean,
        inputFields: ArrayList<Map<String, String>>?
    ): LiveData<Resource<SetConcessionResponse>> {
        // Each call creates a separate resource, so nothing from an earlier call is reused.
        return SetConcessionBoundResource(
            credentials,
            cityId,
            clientDetails,
            riderId,
            concessionId,
            enable,
            inputFields
        ).asLiveData()
    }

    internal class SetConcessionBoundResource(
        private val credentials: WhoAmI?,
        private val cityId: Long?,
        private val clientDetails: ClientInfo?,
        private val riderId: Long?,
        private val concessionId: Int,
        private val enable: Boolean,
        private val inputFields: ArrayList<Map<String, String>>?
    ) : NetworkBoundResource<SetConcessionResponse>() {

        /**
         * The binder is rebuilt from the captured fields on each call, so it always matches this
         * resource's arguments.
         */
        override fun getNetworkBinder(): NetworkResourceBinder<SetConcessionResponse> {
            return SetConcessionBinder(
                credentials,
                cityId,
                clientDetails,
                riderId,
                concessionId,
                enable,
                inputFields
            )
        }

        class SetConcessionBinder(
            private val credentials: WhoAmI?,
            private val cityId: Long?,
            private val clientDetails: ClientInfo?,
            private val riderId: Long?,
            private val concessionId: Int,
            private val enable: Boolean,
            private val inputFields: ArrayList<Map<String, String>>?
        ) : NetworkResourceBinder<SetConcessionResponse> {

            /**
             * The seven arguments go to the request in the same order they appear in the
             * constructors above. The inputFields list of string maps is passed on as the same
             * reference.
             */
            override fun createCall(): BaseRequest<SetConcessionResponse, *> {
                return SetConcessionRequest(
                    credentials,
                    cityId,
                    clientDetails,
                    riderId,
                    concessionId,
                    enable,
                    inputFields
                )
            }
        }
    }
}
