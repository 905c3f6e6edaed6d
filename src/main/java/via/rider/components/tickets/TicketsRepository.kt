/*
 * Groups two ticket operations: adding tickets the rider already holds from scanned details, and
 * fetching the rider's tickets. Each public method creates its own bound resource and returns that
 * resource's asLiveData, so the two operations share no state. Each resource supplies a binder
 * through getNetworkBinder, and that binder's createCall builds the matching request from the
 * values captured at the call. Neither path checks or changes its inputs.
 */
package via.rider.components.tickets

import androidx.lifecycle.LiveData
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.rider.tickets.ScanTicketDetails
import via.rider.frontend.request.tickets.AddExistingTicketRequest
import via.rider.frontend.request.tickets.GetTicketsRequest
import via.rider.frontend.response.tickets.AddExistingTicketResponse
import via.rider.frontend.response.tickets.GetTicketsResponse
import via.rider.infra.frontend.BaseRequest
import via.rider.infra.frontend.repository.core.NetworkBoundResource
import via.rider.infra.frontend.repository.core.NetworkResourceBinder
import via.rider.infra.frontend.repository.core.Resource

class TicketsRepository {
    /**
     * The ticket list is non-null, but it may be empty. This request carries no rider id, unlike
     * getTickets.
     */
    fun addExistingTicket(
        credentials: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?,
        ticketsDetails: List<ScanTicketDetails>
    ): LiveData<Resource<AddExistingTicketResponse>> {
        // The TicketsRepository prefix is not required, since the nested class is already in scope
        // here.
        return TicketsRepository.AddExistingTicketBoundResource(
            credentials,
            cityId,
            clientDetails,
            ticketsDetails
        ).asLiveData()
    }

    /**
     * This takes the same identity values as getConcessions in the concessions repository, and all
     * of them are nullable.
     */
    fun getTickets(
        credentials: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?,
        riderId: Long?
    ): LiveData<Resource<GetTicketsResponse>> {
        return TicketsRepository.GetTicketsBoundResource(
            credentials,
            cityId,
            clientDetails,
            riderId
        ).asLiveData()
    }

    internal class AddExistingTicketBoundResource(
        private val credentials: WhoAmI?,
        private val cityId: Long?,
        private val clientDetails: ClientInfo?,
        private val ticketsDetails: List<ScanTicketDetails>
    ) : NetworkBoundResource<AddExistingTicketResponse>() {

        /**
         * The binder captures the same list reference that this resource holds.
         */
        override fun getNetworkBinder(): NetworkResourceBinder<AddExistingTicketResponse> {
            return AddExistingTicketBinder(credentials, cityId, clientDetails, ticketsDetails)
        }

        class AddExistingTicketBinder(
            private val credentials: WhoAmI?,
            private val cityId: Long?,
            private val clientDetails: ClientInfo?,
            private val ticketsDetails: List<ScanTicketDetails>
        ) : NetworkResourceBinder<AddExistingTicketResponse> {

            /**
             * The arguments are passed as credentials, city id, client details, ticket list, which
             * is the request constructor's order.
             */
            override fun createCall(): BaseRequest<AddExistingTicketResponse, *> {
                return AddExistingTicketRequest(
                    credentials,
                    cityId,
                    clientDetails,
                    ticketsDetails
                )
            }
        }
    }

    internal class GetTicketsBoundResource(
        private val credentials: WhoAmI?,
        private val cityId: Long?,
        private val clientDetails: ClientInfo?,
        private val riderId: Long?
    ) : NetworkBoundResource<GetTicketsResponse>() {

        /**
         * A new binder is returned on each call, built from the four captured values.
         */
        override fun getNetworkBinder(): NetworkResourceBinder<GetTicketsResponse> {
            return GetTicketsBinder(credentials, cityId, clientDetails, riderId)
        }

        class GetTicketsBinder(
            private val credentials: WhoAmI?,
            private val cityId: Long?,
            private val clientDetails: ClientInfo?,
            private val riderId: Long?
        ) : NetworkResourceBinder<GetTicketsResponse> {

            /**
             * The values go to the request unchanged, so a null rider id is sent as null.
             */
            override fun createCall(): BaseRequest<GetTicketsResponse, *> {
                return GetTicketsRequest(credentials, cityId, clientDetails, riderId)
            }
        }
    }
}
