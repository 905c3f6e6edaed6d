package via.rider.activities.tickets

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.payment.NonceDetails
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.response.tickets.PurchaseTicketsResponse
import via.rider.infra.frontend.repository.core.Status
import via.rider.infra.logging.ViaLogger

public class RemoteTicketsViewModel : ViewModel() {


    private val logger: ViaLogger = ViaLogger.getLogger(RemoteTicketsViewModel::class.java)
    private val ticketRepository: PurchaseTicketsFetcher = PurchaseTicketsFetcher()

    /**
     * Holds null when no confirmation is pending; a non-null value asks the activity to start a
     * purchase.
     */
    private val ticketPurchaseConfirmFlow =
        MutableStateFlow<TicketPurchaseConfirmModel?>(null)

    private val purchaseInProgressFlow = MutableStateFlow(false)

    private val purchaseCompleteFlow = MutableStateFlow(false)

    //region StateFlow Getters

    /**
     * Authoritative state flow for controlling the UI during, and after, the purchase flow.
     */
    fun getPurchaseCompleteFlow(): StateFlow<Boolean> {
        return this.purchaseCompleteFlow
    }

    /**
     * Authoritative state flow for receiving UI interaction.
     */
    fun getTicketPurchaseConfirmFlow(): StateFlow<TicketPurchaseConfirmModel?> {
        return this.ticketPurchaseConfirmFlow
    }

    /**
     * Authoritative state flow for controlling the UI loading state during the purchase flow.
     */
    fun getPurchaseInProgressFlow(): StateFlow<Boolean> {
        return this.purchaseInProgressFlow
    }
    //endregion StateFlow Getters

    //region Public Entry Points
    /**
     * Marks the purchase as complete by updating [purchaseCompleteFlow] and clearing the in-progress state.
     */
    fun onPurchaseComplete() {
        logger.info("Setting purchase complete")
        // Clears in-progress before setting complete so the UI never shows loading and complete
        // together.
        purchaseInProgressFlow.value = false
        purchaseCompleteFlow.value = true
    }

    /**
     * Clears any pending confirmation and marks the purchase as in progress.
     */
    fun startPurchase() {
        logger.info("Setting purchase in progress")
        // Clears the confirmation so a late collector cannot start a second purchase from the same
        // value.
        ticketPurchaseConfirmFlow.value = null
        purchaseCompleteFlow.value = false
        purchaseInProgressFlow.value = true
    }

    /**
     * Publishes the user's purchase confirmation on [ticketPurchaseConfirmFlow].
     * @param purchaseDataMap The ticket id and amount
     * @param amount The total amount
     */
    fun confirmPurchase(purchaseDataMap: Map<String, Int>, amount: Double) {
        logger.info("User confirmed ticket purchase")
        // Each call publishes a new model, so equal data is published again when the previous
        // value has been reset to null.
        ticketPurchaseConfirmFlow.value = TicketPurchaseConfirmModel(purchaseDataMap, amount)
    }

    /**
     * Calls [PurchaseTicketsFetcher.purchaseTickets] and notifies caller through [observer]/[errorObserver]
     */
    fun purchaseWebTickets(
        whoAmI: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?,
        nonceDetails: NonceDetails?,
        token: String?,
        tickets: Map<String, Int>,
        proposalUUID: String?,
        owner: LifecycleOwner,
        observer: Observer<PurchaseTicketsResponse>,
        errorObserver: Observer<Exception>?,
    ) {
        logger.info("Calling purchaseTickets API")
        ticketRepository.purchaseTickets(
            whoAmI,
            cityId,
            clientDetails,
            token?.let {
                // A non-null token takes precedence over the nonce details, and is wrapped as JSON
                // {"via_token": token} with the NRCC payment type.
                NonceDetails(
                    Gson().toJson(
                        mapOf(
                            "via_token" to it
                        )
                    ), PaymentMethodType.NRCC
                )
            } ?: nonceDetails,
            tickets,
            proposalUUID
        ).observe(owner) {
            // Only SUCCESS and ERROR are handled; every other status is ignored, and a response
            // missing its data or error sends nothing to the observers.
            when (it.status) {
                Status.SUCCESS -> {
                    logger.info("Received Successful Response for purchaseTickets API")
                    it.data?.let { successResponse ->
                        observer.onChanged(successResponse)
                    }
                }
                Status.ERROR -> {
                    logger.warning("Received Error Response for purchaseTickets API", it.error)
                    // Errors are dropped silently when no error observer is given.
                    it.error?.let { error ->
                        errorObserver?.onChanged(error)
                    }
                }
                else -> {}
            }
        }
    }
    //endregion Public Entry Points

    //region Reset Methods
    fun resetPurchaseComplete() {
        logger.debug("Resetting _purchaseCompleteFlow")
        purchaseCompleteFlow.value = false
    }

    fun resetTicketPurchaseConfirm() {
        logger.debug("Resetting _ticketPurchaseConfirmFlow")
        ticketPurchaseConfirmFlow.value = null
    }
    //endregion Reset Methods

    public data class TicketPurchaseConfirmModel(
        val purchaseDataMap: Map<String, Int>,
        val amount: Double,
    )
}
