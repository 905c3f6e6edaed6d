/*
 * Turns the server's payment history into domain entities for the ride history list, and fetches
 * details for a single ride on demand. Each time the available sub-services flow emits,
 * fetchRideHistoryEventList starts a one-shot load and cancels any load still running for the
 * older list. Each response is then mapped to a RideHistoryEntity whose payment events are matched
 * to sub-services by id. No connection, missing credentials, API failures and server error
 * messages all surface as RideHistoryException with a user-facing message, while coroutine
 * cancellation passes through unchanged. enrichPaymentEvent calls the details endpoint separately
 * and pairs its result with the given payment event.
 */
package via.rider.features.history.list.data

import android.app.Application

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

import ridewithvia.mts.maricopamet.R

import via.rider.features.history.list.domain.RideHistoryDetailsEntity
import via.rider.features.history.list.domain.RideHistoryEntity
import via.rider.features.history.list.domain.RideHistoryException
import via.rider.features.history.list.domain.RideHistoryPaymentEntity
import via.rider.features.history.list.domain.RideHistoryRepository2
import via.rider.features.history.networking.HistoryEventsRequest
import via.rider.features.history.networking.RideHistoryApi
import via.rider.features.history.networking.RideHistoryPaymentResponse
import via.rider.features.history.networking.RideIdRequest
import via.rider.features.subservices.models.SubServiceModel
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.frontend.entity.history.PaymentEvent
import via.rider.infra.R as ViaErrorR
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ConnectivityUtils
import via.rider.repository.CredentialsRepository

class RideHistoryRepository(
        private val appContext: Application,
        private val rideHistoryApi: RideHistoryApi,
        private val credentialsRepository: CredentialsRepository,
        private val subServiceRepository: SubServiceRepository
) : RideHistoryRepository2 {
    companion object {
        private val logger = ViaLogger.getLogger(RideHistoryRepository::class.java)
    }

    /**
     * The flow is cold, so the checks and the request run only when it is collected, and their
     * exceptions reach the collector rather than this call. buffer(1) lets one finished entity
     * wait while the collector is still busy.
     */
    @Throws(RideHistoryException::class)
    override fun fetchRideHistoryEventList(
            currentTs: Double,
            numberOfElements: Int
    ): Flow<RideHistoryEntity> = subServiceRepository.getAvailableSubServicesFlow()
            .flatMapLatest { availableSubServices ->
                // Pairs each loaded response with the sub-services it was requested for
                RideHistoryRepositoryFetchRideHistoryEventListLambdaInlinedMapClosure1x1(
                        loadHistory(currentTs, numberOfElements, availableSubServices),
                        availableSubServices
                )
            }
            .map { (response, availableSubServices) ->
                toHistoryEntity(response, availableSubServices)
            }
            .buffer(1)

    /**
     * Requires paymentEvent.rideHistoryDetails to be non-null, because the !! throws before any
     * request is made. Request failures are logged and rethrown as they are, not wrapped, so
     * callers can see any exception type. Only a null response becomes a RideHistoryException.
     */
    @Throws(RideHistoryException::class)
    override suspend fun enrichPaymentEvent(paymentEvent: RideHistoryPaymentEntity): RideHistoryDetailsEntity {
        val rideHistoryDetailsResponse =
                try {
                    rideHistoryApi.getRideHistoryDetails(
                            RideIdRequest(paymentEvent.rideHistoryDetails!!.rideId)
                    )
                } catch (e: Exception) {
                    logger.warning("Ride details request failed; payment event: " + paymentEvent + "; error: " + e)
                    throw e
                }
        if (rideHistoryDetailsResponse == null) {
            logger.warning("Ride history empty response for " + paymentEvent)
            throw RideHistoryException("Ride history empty response for " + paymentEvent)
        }

        return RideHistoryDetailsEntity(paymentEvent, rideHistoryDetailsResponse.rideHistoryDetails)
    }

    private fun loadHistory(
            currentTs: Double,
            numberOfElements: Int,
            availableSubServices: List<SubServiceModel>?
    ): Flow<RideHistoryPaymentResponse> = flow {
        // The checks run in this order before any request, so being offline is reported ahead of
        // missing credentials.
        if (!ConnectivityUtils.isConnected(appContext)) {
            throw RideHistoryException(appContext.getString(R.string.history_no_internet_error))
        }

        if (!credentialsRepository.credentials.isPresent) {
            throw RideHistoryException(appContext.getString(R.string.history_empty_welcome))
        }

        val rideHistoryPaymentResponse =
                try {
                    // A null sub-service list sends an empty id list rather than failing.
                    rideHistoryApi.getPaymentHistory(
                        HistoryEventsRequest(currentTs, numberOfElements,
                                availableSubServices?.map { it.id } ?: emptyList()))
                } catch (e: APIError) {
                    // The API's own message is preferred, and the generic server error string is
                    // used only when that message is null.
                    throw RideHistoryException(
                            e.localizedMessage ?: appContext.getString(ViaErrorR.string.error_server)
                    )
                } catch (e: CancellationException) {
                    // This rethrow keeps cancellation from flatMapLatest working. Without it, the
                    // generic catch below would turn cancellation into a RideHistoryException.
                    throw e
                } catch (e: Exception) {
                    throw RideHistoryException(appContext.getString(ViaErrorR.string.error_server))
                }

        // A response carrying an errorMessage counts as a failure even if it also contains payment
        // events.
        rideHistoryPaymentResponse.errorMessage?.let {
            throw RideHistoryException(it)
        }

        // The flow emits exactly once, so each sub-service emission yields at most one
        // RideHistoryEntity.
        emit(rideHistoryPaymentResponse)
    }

    /**
     * A null paymentEvents list becomes an empty list of payments, and lastEventTs is passed
     * through unchanged.
     */
    private fun toHistoryEntity(
            response: RideHistoryPaymentResponse,
            availableSubServices: List<SubServiceModel>?
    ): RideHistoryEntity =
            RideHistoryEntity(
                    response.paymentEvents
                            ?.map { paymentEvent -> toPaymentEntity(paymentEvent, availableSubServices) }
                            ?: emptyList(),
                    response.lastEventTs
            )

    /**
     * The sub-service is looked up by id. It stays null when the list is null or no id matches,
     * and with duplicate ids the first match wins.
     */
    private fun toPaymentEntity(
            paymentEvent: PaymentEvent,
            availableSubServices: List<SubServiceModel>?
    ): RideHistoryPaymentEntity =
            RideHistoryPaymentEntity(
                    paymentEvent.eventTs,
                    paymentEvent.creditBalance,
                    paymentEvent.isPostRide,
                    paymentEvent.isWaived,
                    paymentEvent.isFailed,
                    paymentEvent.paymentEventType,
                    paymentEvent.rideHistoryDetails,
                    paymentEvent.referralDetails,
                    paymentEvent.eventDescription,
                    paymentEvent.cardFourDigits,
                    paymentEvent.amount,
                    paymentEvent.amountStr,
                    paymentEvent.directAmount,
                    paymentEvent.directAmountStr,
                    paymentEvent.paymentMethodName,
                    paymentEvent.paymentMethodType,
                    paymentEvent.creditAmount,
                    paymentEvent.creditAmountStr,
                    availableSubServices?.find { subService -> subService.id == paymentEvent.subService })
}
