/*
 * Reacts to trip state machine changes: an auth error posts a credentials dialog action, and the
 * deeplink-processing state starts resolving a proposal deeplink against the map's last known
 * location. Resolution runs on the IO scheduler and reports on the main thread. On success it
 * dispatches a ready event and tracks a ride request log; otherwise it shows an alert whose text
 * depends on the current state and the heartbeat ride status. Subscriptions live in one composite
 * disposable that onCleared clears, and the error state's positive button maps to a reset event.
 */
package via.rider.viewmodel

import android.app.Application
import android.content.res.Resources
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import via.rider.ViaRiderApplication
import via.rider.analytics.logs.trip.RequestRideLog
import via.rider.dialog.dialogs.ArgumentsDialogFragment
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.map.main.LatLngStateHolder
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideStatus
import via.rider.model.ProposalDeeplinkWrapper
import via.rider.statemachine.events.idle.ProposalDeeplinkResetOriginErrorOkBtnEvent
import via.rider.statemachine.events.proposal.ProposalDeeplinkIsReadyEvent
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.AuthErrorState
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.statemachine.states.idle.ProposalDeeplinkErrorState
import via.rider.statemachine.states.proposal.ProcessingProposalDeeplinkState
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.util.ProposalDeeplinkResolver
import via.smvvm.NamedPayload
import via.smvvm.StateEventMapper
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.interfaces.SpecificStateChangeListener
import ridewithvia.mts.maricopamet.R

class TripGlobalViewModel(
    application: Application,
    private val heartbeatInfoRepository: HeartBeatManager,
    private val mainMapManager: LatLngStateHolder
) : ViaRiderStateMachineViewModel<BaseRiderTripState<*>>(application), StateEventMapper {
    /**
     * Holds the deeplink resolution subscriptions so onCleared can dispose them, and a result that
     * arrives after clearing is not delivered.
     */
    private val disposables = CompositeDisposable()

    override fun getNegativeEventType(fromState: State<*>?): Class<out Event<Any>>? {
        return null
    }

    override fun getPositiveEventType(fromState: State<*>): Class<out Event<*>>? {
        // Compares exact classes, so a subclass of ProposalDeeplinkErrorState gets no positive
        // event, and every other state gets null.
        if (fromState.javaClass == ProposalDeeplinkErrorState::class.java) {
            return ProposalDeeplinkResetOriginErrorOkBtnEvent::class.java
        }
        return null
    }

    override fun onCleared() {
        super.onCleared()

        disposables.clear()
    }

    override fun getStatesWithoutDatabinding(): List<Class<*>> {
        return listOf(ProposalDeeplinkErrorState::class.java)
    }

    override fun onStateChanged(newState: State<*>, previousState: State<*>?,
                                stateChangeType: SpecificStateChangeListener.StateChangeType?) {
        super.onStateChanged(newState, previousState, stateChangeType)
        // Only the first matching branch runs. Auth errors are checked on newState, while the
        // deeplink branch asks isCurrentState about the view model's current state.
        when {
            newState is AuthErrorState -> postDialogAction(
                NamedPayload<Any>("no_auth_credentials_action", newState.getPayload()))
            // A payload that is not an IdleStatePayload becomes null through the safe cast, so it
            // also ends in the alert.
            isCurrentState(ProcessingProposalDeeplinkState::class.java) -> {
                // a missing deeplink is handled inside processDeeplink by showing the error alert
                processDeeplink((newState.statePayload as? IdleStatePayload)?.proposalDeeplink)
            }
        }
    }

    private fun processDeeplink(proposalDeeplink: ProposalDeeplinkWrapper?) {
        // Reads only the latest held location. If the map has none yet, even a present deeplink is
        // treated as failed.
        val latLng: ViaLatLng? = mainMapManager.latLng.value
        if (proposalDeeplink != null && latLng != null) {
            disposables.add(
                ProposalDeeplinkResolver(getApplication(), proposalDeeplink, latLng)
                    .resolve()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ preparedDeeplink ->
                        dispatchEvent(ProposalDeeplinkIsReadyEvent::class.java, preparedDeeplink)
                        // Logged only after the ready event is dispatched, using the passengers
                        // and pickup and dropoff of the unresolved deeplink.
                        RequestRideLog(true, proposalDeeplink.passengers, proposalDeeplink.pickupLoc,
                            viaDestinationLatLng = proposalDeeplink.dropoffLoc).track()
                    }, {
                        // Every resolution error leads to the same alert, and the error value is
                        // never inspected.
                        showAlertOnDeeplinkError()
                    })
            )
        } else {
            showAlertOnDeeplinkError()
        }
    }

    private fun showAlertOnDeeplinkError() {
        // Branch order decides the message: being in ProposalState wins over any ride status. For
        // example, ACCEPTED outside a proposal gives the pickup message, and any status other than
        // ACCEPTED or BOARDED gives the wrong-link message.
        val dialogMessageResId: Int = when {
            currentState is ProposalState -> R.string.deeplinking_already_in_proposal_msg
            heartbeatInfoRepository.rideStatus == RideStatus.ACCEPTED -> R.string.deeplinking_already_in_pickup_msg
            heartbeatInfoRepository.rideStatus == RideStatus.BOARDED -> R.string.deeplinking_already_in_ride_msg
            else -> R.string.deeplinking_wrong_link_msg
        }

        // Both the message and the OK label come from the resources that getLokaliseResources
        // returns, not from the view model's application.
        val resources: Resources = ViaRiderApplication.getInstance().getLokaliseResources()
        postDialogAction(
            NamedPayload<Any>(
                "SHOW_ALERT_DIALOG_ACTION",
                ArgumentsDialogFragment.builder()
                    .setMessage(resources.getString(dialogMessageResId))
                    .setPositiveText(resources.getString(R.string.ok))
                    .build()
            )
        )
    }
}
