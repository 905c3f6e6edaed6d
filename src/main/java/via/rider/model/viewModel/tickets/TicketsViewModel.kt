/*
 * Publishes two results to the UI as LiveData of Resource: the ticket list and the outcome of
 * adding existing tickets, each repeating the LOADING, ERROR and SUCCESS states of a
 * TicketsRepository call. Each request method adds the repository's LiveData as a source of a
 * MediatorLiveData. Its observer maps each state, storing successful data in a lateinit field
 * before publishing it. The UI observes the mediators returned by getTicketsResult and
 * getAddExistingTicketResult; a mediator listens to its sources only while it has an active
 * observer.
 */
package via.rider.model.viewModel.tickets

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import via.rider.components.tickets.TicketsRepository
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.rider.tickets.ScanTicketDetails
import via.rider.frontend.response.tickets.AddExistingTicketResponse
import via.rider.frontend.response.tickets.GetTicketsResponse
import via.rider.infra.frontend.repository.core.Resource
import via.rider.infra.frontend.repository.core.Status

class TicketsViewModel(application: Application) : AndroidViewModel(application) {

    private val ticketsResult = MediatorLiveData<Resource<GetTicketsResponse>>()
    private val addExistingTicketResult = MediatorLiveData<Resource<AddExistingTicketResponse>>()

    private val ticketsDataSource: TicketsRepository = TicketsRepository()
    /**
     * Reading this before a SUCCESS with non-null data throws
     * UninitializedPropertyAccessException; the same holds for addExistingTicketResponseData.
     */
    lateinit var ticketsResponseData: GetTicketsResponse
    lateinit var addExistingTicketResponseData: AddExistingTicketResponse

    /**
     * Each call adds the newly returned LiveData as one more source; earlier sources are not
     * removed here, so they keep feeding ticketsResult.
     */
    fun fetchTickets(credentials: WhoAmI?, cityId: Long?, clientDetails: ClientInfo?, riderId: Long?) {
        ticketsResult.addSource(ticketsDataSource.getTickets(credentials, cityId, clientDetails, riderId)
        ) { listResource ->
            when (listResource.status) {
                Status.LOADING -> ticketsResult.setValue(Resource.loading(null))
                // An ERROR with a null error publishes nothing, so observers keep the previous
                // value.
                Status.ERROR -> if (listResource.error != null) {
                    listResource.error?.let { ticketsResult.setValue(Resource.error(it, null)) }
                }
                Status.SUCCESS -> {
                    // A SUCCESS with null data is ignored in the same way.
                    if (listResource.data != null) {
                        // The field is stored first, so any observer woken by the setValue below
                        // can already read ticketsResponseData.
                        updateTicketsResponse(listResource.data!!)
                        ticketsResult.setValue(Resource.success(ticketsResponseData))
                    }
                }
            }
        }
    }

    fun addExistingTicket(
        credentials: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?,
        ticketsDetails: List<ScanTicketDetails>,
    ) {
        // Follows the same source-and-mapping pattern as fetchTickets, writing into
        // addExistingTicketResult.
        addExistingTicketResult.addSource(
            ticketsDataSource.addExistingTicket(credentials, cityId, clientDetails, ticketsDetails)
        ) { listResource ->
            when (listResource.status) {
                Status.LOADING -> addExistingTicketResult.setValue(
                    Resource.loading(
                        null
                    )
                )
                Status.ERROR -> if (listResource.error != null) {
                    listResource.error?.let { addExistingTicketResult.setValue(Resource.error(it, null)) }
                }
                Status.SUCCESS -> {
                    val responseData = listResource.data
                    if (responseData != null) {
                        updateAddExistingTicketResponse(responseData)
                        addExistingTicketResult.setValue(Resource.success(addExistingTicketResponseData))
                    }
                }
            }
        }
    }

    /**
     * This only replaces the stored data; it publishes nothing to ticketsResult.
     */
    fun updateTicketsResponse (ticketsResponse: GetTicketsResponse) {
        ticketsResponseData = ticketsResponse
    }

    fun updateAddExistingTicketResponse (addExistingTicketResponse: AddExistingTicketResponse) {
        addExistingTicketResponseData = addExistingTicketResponse
    }

    fun getTicketsResult(): MediatorLiveData<Resource<GetTicketsResponse>> {
        return ticketsResult
    }

    fun getAddExistingTicketResult(): MediatorLiveData<Resource<AddExistingTicketResponse>> {
        return addExistingTicketResult
    }
}
