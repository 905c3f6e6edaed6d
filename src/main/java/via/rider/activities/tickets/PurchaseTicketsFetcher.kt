/*
 * Wraps a ticket purchase request in a NetworkBoundResource so that callers get a LiveData of
 * Resource states instead of handling the call themselves. purchaseTickets passes its arguments
 * into PurchaseTicketsBoundResource, which gives the same values to PurchaseTicketsNetworkBinder,
 * whose createCall finally builds the PurchaseTicketsRequest. Each layer only carries the eight
 * values through unchanged, listeners included. The request therefore gets the same callbacks the
 * caller supplied, alongside the LiveData result.
 */
package via.rider.activities.tickets

import androidx.lifecycle.LiveData
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.payment.NonceDetails
import via.rider.frontend.request.tickets.PurchaseTicketsRequest
import via.rider.frontend.response.tickets.PurchaseTicketsResponse
import via.rider.infra.frontend.BaseRequest
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.frontend.repository.core.NetworkBoundResource
import via.rider.infra.frontend.repository.core.NetworkResourceBinder
import via.rider.infra.frontend.repository.core.Resource

class PurchaseTicketsFetcher {

    /**
     * The listeners default to null, so a caller can rely on the returned LiveData alone; tickets
     * is the one argument that cannot be null, and no values are checked here.
     */
    fun purchaseTickets(whoAmI: WhoAmI?,
                        cityId: Long?,
                        clientDetails: ClientInfo?,
                        nonceDetails: NonceDetails?,
                        tickets: Map<String, Int>,
                        proposalUUID: String?,
                        responseListener: ResponseListener<PurchaseTicketsResponse>? = null,
                        errorListener: ErrorListener? = null): LiveData<Resource<PurchaseTicketsResponse>> {

        // The fetcher keeps no reference to the resource it builds, so a new one is created on
        // every call and the returned LiveData is the only handle to it.
        return PurchaseTicketsBoundResource(
                whoAmI, cityId, clientDetails, nonceDetails, tickets, proposalUUID, responseListener, errorListener)
                .asLiveData()
    }

    private class PurchaseTicketsBoundResource(private val whoAmI: WhoAmI?,
                                               private val cityId: Long?,
                                               private val clientDetails: ClientInfo?,
                                               private val nonceDetails: NonceDetails?,
                                               private val tickets: Map<String, Int>,
                                               private val proposalUUID: String?,
                                               private val responseListener: ResponseListener<PurchaseTicketsResponse>?,
                                               private val errorListener: ErrorListener?)
        : NetworkBoundResource<PurchaseTicketsResponse>() {

        /**
         * The value is fixed at false for purchases; NetworkBoundResource reads this flag, so
         * changing it changes how the base class treats the call once observers go inactive.
         */
        override fun getCancelWhenInactive(): Boolean {
            return false
        }

        /**
         * A new binder is built on each call, holding the same values the resource was given.
         */
        override fun getNetworkBinder(): NetworkResourceBinder<PurchaseTicketsResponse> {
            return PurchaseTicketsNetworkBinder(
                    whoAmI, cityId, clientDetails, nonceDetails, tickets, proposalUUID, responseListener, errorListener)
        }

        private class PurchaseTicketsNetworkBinder(private val whoAmI: WhoAmI?,
                                                   private val cityId: Long?,
                                                   private val clientDetails: ClientInfo?,
                                                   private val nonceDetails: NonceDetails?,
                                                   private val tickets: Map<String, Int>,
                                                   private val proposalUUID: String?,
                                                   private val responseListener: ResponseListener<PurchaseTicketsResponse>?,
                                                   private val errorListener: ErrorListener?)
            : NetworkResourceBinder<PurchaseTicketsResponse> {

            /**
             * The request receives the values exactly as passed in, nulls included, so any checks
             * on them happen in PurchaseTicketsRequest or later.
             */
            override fun createCall(): BaseRequest<PurchaseTicketsResponse, *> {
                return PurchaseTicketsRequest(
                        whoAmI, cityId, clientDetails, nonceDetails, tickets, proposalUUID, responseListener, errorListener)
            }
        }
    }
}
