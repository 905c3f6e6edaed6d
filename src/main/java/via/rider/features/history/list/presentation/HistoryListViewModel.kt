/*
 * Holds the ride history screen state as LiveData and pages through history events from the
 * repository, adding each page to the items already loaded. loadRideHistoryList first posts a
 * loading state that carries the current items and cursor timestamp. It then collects a page of up
 * to 30 events from that timestamp and posts a ready state with the merged list and the new
 * cursor. getRideHistoryDetails logs an analytics click and enriches one payment event into the
 * ready state. Failures in either path go through postError, which keeps the items and cursor but
 * switches to an empty state.
 */
package via.rider.features.history.list.presentation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mparticle.MParticle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import via.rider.features.history.list.domain.RideHistoryException
import via.rider.features.history.list.domain.RideHistoryPaymentEntity
import via.rider.features.history.list.domain.RideHistoryRepository2
import via.rider.features.history.list.presentation.RideHistoryListState.EmptyState
import via.rider.features.history.list.presentation.RideHistoryListState.RideHistoryListStateReady
import via.rider.features.history.list.presentation.RideHistoryListState.LoadingState
import via.rider.frontend.error.TException
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ConnectivityUtils

class HistoryListViewModel(
    private val context: Application,
    private val historyRepository: RideHistoryRepository2
) : ViewModel() {
    /**
     * Starts ready with no items and cursor 0.0, so the first load asks from timestamp 0.0 and the
     * `!!` reads of state.value below have a value to use.
     */
    private val mutableState = MutableLiveData<RideHistoryListState>(
        RideHistoryListStateReady(
            aggregatedItems = listOf(),
            currentTs = 0.0,
            newItems = listOf(),
            rideHistoryDetailsEntity = null
        )
    )

    val state: LiveData<RideHistoryListState> = mutableState

    fun getRideHistoryDetails(paymentEvent: RideHistoryPaymentEntity?) =
        viewModelScope.launch(Dispatchers.IO) {
            // Returns without logging or fetching when the event is null or has no ride details.
            paymentEvent?.rideHistoryDetails ?: return@launch
            logHistoryClickEvent(paymentEvent)
            try {
                val details = historyRepository.enrichPaymentEvent(paymentEvent)
                (state.value as? RideHistoryListStateReady)?.let {
                    mutableState.postValue(it.copy(rideHistoryDetailsEntity = details))
                } ?: mutableState.postValue(
                    RideHistoryListStateReady(
                        aggregatedItems = state.value!!.aggregatedItems,
                        currentTs = state.value!!.currentTs,
                        newItems = listOf(),
                        rideHistoryDetailsEntity = details
                    )
                )
            } catch (error: TException) {
                // Prefers the frontend error text when it is present and non-empty, then falls
                // back to the exception message, or an empty string when that is null.
                if (error.frontendError != null && error.frontendError.isNotEmpty()) {
                    postError(error.frontendError)
                } else {
                    postError(error.message ?: "")
                }
            } catch (error: Exception) {
                postError(error.toString())
            }
        }

    fun loadRideHistoryList() {
        // postValue is asynchronous, so state.value read just after may still be the previous
        // state, but the loading state copies the same items and cursor either way.
        viewModelScope.launch(Dispatchers.Main) {
            mutableState.postValue(
                LoadingState(
                    aggregatedItems = state.value!!.aggregatedItems,
                    currentTs = state.value!!.currentTs,
                )
            )

            // Example: after a page whose lastEventTs is 1700.5, the next call asks for 30 events
            // from 1700.5, and aggregatedItems grows by that page's paymentEvents.
            historyRepository.fetchRideHistoryEventList(state.value!!.currentTs, 30)
                .catch { error ->
                    if (error is RideHistoryException)
                        postError(error.messageError)
                    else
                        postError(error.toString())
                }.collect { events ->
                    val newItems = state.value!!.aggregatedItems.toMutableList()
                    newItems.addAll(events.paymentEvents)
                    mutableState.postValue(
                        RideHistoryListStateReady(
                            aggregatedItems = newItems,
                            currentTs = events.lastEventTs,
                            newItems = events.paymentEvents,
                            rideHistoryDetailsEntity = null
                        )
                    )
                }
        }
    }

    private fun logHistoryClickEvent(paymentEvent: RideHistoryPaymentEntity) =
        viewModelScope.launch(Dispatchers.IO) {
            val rideHistoryDetails = paymentEvent.rideHistoryDetails
            val event = HashMap<String, String>()
            // Missing details yield the text "null" for ride id and timestamp, like the
            // sub_service_eligibility fallback.
            event["ride_id"] = rideHistoryDetails?.rideId.toString()
            event["ride_timestamp"] = rideHistoryDetails?.pickupTs.toString()
            event["sub_service_eligibility"] = paymentEvent.subService?.id ?: "null"
            AnalyticsLogger.logCustomProperty(
                "history_ride_click",
                MParticle.EventType.Other,
                event
            )
        }

    /**
     * Keeps the loaded items and cursor, so a later load resumes from the same timestamp.
     */
    private fun postError(errorMessage: String) {
        mutableState.postValue(
            EmptyState(
                aggregatedItems = state.value!!.aggregatedItems,
                currentTs = state.value!!.currentTs,
                errorMessage = errorMessage,
                isConnected = ConnectivityUtils.isConnected(context)
            )
        )
    }

    companion object {
        private val logger = ViaLogger.getLogger(HistoryListViewModel::class.java)
    }
}
