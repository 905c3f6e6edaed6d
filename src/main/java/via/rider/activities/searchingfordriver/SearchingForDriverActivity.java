/*
 * Runs the screen shown while a ride request waits for a driver, and reports the outcome to its
 * caller through the activity result before closing with a fade. Heartbeat results arrive through
 * observeRideStateChange and pass through onRideStateChange, which turns the ride status into a
 * result: RESULT_OK when a driver accepts, RESULT_CANCELED for cancellation or no available
 * driver, and the custom codes 3 to 6 for prebooking success, cancellation and booking errors.
 * Prebooking outcomes arrive separately, from AcceptProposalViewModel flows collected on the
 * lifecycle scope. Cancellation goes through SearchingForDriverViewModel LiveData or direct cancel
 * requests, and each request is sent only after withCredentials finds stored credentials. Event
 * bus subscriptions let other code close the screen or report that no driver is available, and a 5
 * second timer can hold back a found driver during an artificial wait.
 */
package via.rider.activities.searchingfordriver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.CameraUpdate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ridewithvia.mts.maricopamet.R;
import via.rider.RiderConsts;
import via.rider.ViaRiderApplication;
import via.rider.activities.AuthErrorHandler;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.trip.CancelPrescheduledRideConfirmationAnalyticsLog;
import via.rider.dialog.DefaultAnnouncementDialog;
import via.rider.eventbus.EventPublisher;
import via.rider.eventbus.event.AddressEvent;
import via.rider.eventbus.event.CameraUpdateRequestEvent;
import via.rider.eventbus.event.MapPaddingState;
import via.rider.eventbus.event.PulseEvent;
import via.rider.eventbus.event.TextEvent;
import via.rider.eventbus.event.TripEvent;
import via.rider.features.accept_proposals.delegates.PrescheduleBookingErrorDelegate;
import via.rider.features.accept_proposals.delegates.PrescheduleBookingSuccessDelegate;
import via.rider.features.accept_proposals.models.AcceptProposalModel;
import via.rider.features.accept_proposals.viewmodel.AcceptProposalViewModel;
import via.rider.features.accept_proposals.viewmodel.PrescheduleBookingSuccessModel;
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository;
import via.rider.features.heartbeat.FastHeartbeatUntilRideStatusChangeUseCase;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.heartbeat.HeartBeatSender;
import via.rider.features.heartbeat.model.HeartbeatInfo;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.ride.HeartBeatStatus;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.PrescheduledRideError;
import via.rider.frontend.error.PrescheduledRideOverbookingError;
import via.rider.frontend.error.PrescheduledRideTimeslotError;
import via.rider.frontend.error.TException;
import via.rider.frontend.error.UnsupportedAppVersion;
import via.rider.frontend.request.CancelRideProposalRequest;
import via.rider.frontend.request.CancelRideRequest;
import via.rider.frontend.response.CancelRideProposalResponse;
import via.rider.frontend.response.CancelRideResponse;
import via.rider.frontend.response.GetCancellationDetailsResponse;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.exception.ExceptionHandlerWrapper;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.activities.searchingfordriver.usecase.PickupCameraUpdateProvider;
import via.rider.repository.RideProposalRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.AnnouncementHandler;
import via.rider.util.DialogUtils;
import via.rider.util.DrawableUtils;
import via.rider.util.LocationProvider;
import via.rider.util.coroutines.CollectDelegatesRunner;

/**
 * The protected dependency fields are never assigned in this class, so they must be set before the
 * callbacks that use them run. rideRepository, credentialsRepository, getCityId, getClientInfo and
 * showErrorDialog come from SearchingForDriverBaseActivity.
 */
public class SearchingForDriverActivity extends SearchingForDriverBaseActivity {

    private final static ViaLogger LOG = ViaLogger.getLogger(SearchingForDriverActivity.class);

    /**
     * True between onStart and onStop; onBackPressed starts the cancel flow only while it is set.
     */
    private boolean isActive;
    /**
     * Latest model from the pending-for-assignment delegate. The default branch of
     * onRideStateChange hands it to finishWithPrescheduleSuccess, so it is still null there if no
     * such emission came first.
     */
    private PrescheduleBookingSuccessModel prescheduleModel;
    private int screenWidth;
    private int screenHeight;
    /**
     * Taken from the launching intent and may be null; onDriverFound then fills it from the
     * heartbeat before returning it, while sendCancelPrescheduledRideRequest passes it as it
     * stands.
     */
    protected RideSupplier rideSupplier;
    /**
     * Defaults to true when the intent lacks the extra; when false and not prebooking, a back
     * press does nothing.
     */
    private boolean canCancelRide;
    /**
     * Set in onCreate to -1 when the intent has no extra. sendCancelRideProposal reads the
     * repository only while it is null, and the heartbeat helper receives it as it stands.
     */
    private Long proposalId;
    protected ProposalFlowHelperRepository proposalFlowHelperRepository;
    protected RideProposalRepository rideProposalRepository;
    protected HeartBeatManager heartBeatRepository;
    protected FastHeartbeatUntilRideStatusChangeUseCase fastHeartbeatUseCase;
    protected HeartBeatSender heartBeatManager;
    protected EventPublisher eventPublisher;
    protected ExceptionHandlerWrapper exceptionHandler;
    protected PickupCameraUpdateProvider cameraUpdateUseCase;
    private SearchingForDriverViewModel searchingViewModel;
    protected AcceptProposalViewModel acceptProposalViewModel;
    /**
     * Starts from the intent (-1 when absent) and, while prebooking, is replaced by every
     * heartbeat's prescheduled ride id; this is the id that a back press cancels.
     */
    private Long prescheduledRideId;

    /**
     * Delay in milliseconds for both the artificial-wait timer and the delayed close after no
     * driver is found.
     */
    private final long timeoutMillis = 5000;
    /**
     * When true, onNoAvailableDriver sets the result at once but closes only after timeoutMillis;
     * onCreate copies isArtificialWait into it for van waits.
     */
    private boolean shouldWaitForTimer = false;
    /**
     * Read from the intent only for van waits. It makes a found driver wait for the timer, and it
     * routes a confirmed cancel to the prescheduled-ride cancel instead of the proposal cancel.
     */
    private boolean isArtificialWait = false;
    /**
     * Together with isDriverFoundPending this lets a driver found before the timer expires be
     * delivered later: onDriverFound sets the pending flag, and onTimerFinished replays the
     * delivery.
     */
    private boolean isTimerFinished = false;
    private boolean isDriverFoundPending = false;
    /**
     * Read from the launching intent before super.onCreate. It switches back press to the
     * prescheduled-ride cancel path and makes each heartbeat refresh prescheduledRideId.
     */
    private boolean isPrebooking = false;

    /**
     * Handles a successful CancelRideRequest: runs the fast heartbeat use case, then closes with
     * RESULT_CANCELED.
     */
    protected class CancelRideResponseListener implements ResponseListener<CancelRideResponse> {
        @Override
        public void onResponse(CancelRideResponse response) {
            LOG.debug("OnCancelRideResponse RESULT_CANCELED");
            fastHeartbeatUseCase.execute();
            setResult(RESULT_CANCELED);
            closeScreen();
        }
    }

    /**
     * Error side of CancelRideRequest. An AuthError logs the rider out; any other APIError shows
     * an error dialog whose click closes with RESULT_CANCELED.
     */
    protected class CancelRideErrorListener implements ErrorListener {
        private void onCancelRideDialogClick(DialogInterface dialogInterface, int which) {
            LOG.debug("OnCancelRideError onClick() RESULT_CANCELED");
            setResult(RESULT_CANCELED);
            closeScreen();
        }

        @Override
        public void onErrorResponse(APIError error) {
            try {
                // The rethrow makes the catch clauses dispatch on the error's runtime type,
                // checked in order, so AuthError is handled before the general APIError clause.
                throw error;
            } catch (AuthError e) {
                AuthErrorHandler.logoutOnAuthError(SearchingForDriverActivity.this, e);
            } catch (APIError e) {
                showErrorDialog(e, (dialogInterface, which) -> onCancelRideDialogClick(dialogInterface, which));
            }
        }
    }

    /**
     * With the fee feature on, the fee-aware request is sent at once. Otherwise the rider is asked
     * first, through the proposal cancel dialog with a null title and the default message.
     */
    private void cancelPrescheduledRide(Long prescheduledRideId) {
        if (isFutureRidesCancellationFeeEnabled()) {
            cancelPrescheduledRideWithAuth(prescheduledRideId);
        } else {
            showCancelProposalDialog(prescheduledRideId, null, null);
        }
    }

    private void cancelPrescheduledRideWithAuth(Long prescheduledRideId) {
        dismissPendingDialog();

        // The cancel request runs only if credentials are stored; without them withCredentials
        // logs out instead.
        withCredentials(whoAmI -> requestCancelPrescheduledRide(prescheduledRideId, whoAmI));
    }

    /**
     * Sends the same fee-aware request as the prescheduled case, here for the ride id stored in
     * rideRepository during an artificial wait.
     */
    private void cancelRecurringRideWithAuth(Long recurringRideId) {
        withCredentials(whoAmI -> requestCancelRecurringRide(recurringRideId, whoAmI));
    }

    /**
     * Result code 4 with an empty intent. It is used when an announcement cannot be shown, when
     * one is declined without a prescheduled ride id, and after the recurring-series cancel
     * response.
     */
    private void finishWithResultCancel() {
        setResult(4, new Intent());
        closeScreen();
    }

    /**
     * Every path that finishes the screen comes through here, so it always leaves with a fade.
     * overridePendingTransition has to come right after finish to replace the default animation.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The Throwable goes under the "exception" extra; Throwable is Serializable, so putExtra takes
     * its Serializable overload.
     */
    private void finishWithException(int cancelCode, Throwable exception) {
        Intent intent = new Intent();
        intent.putExtra("exception", exception);
        setResult(cancelCode, intent);
        closeScreen();
    }

    /**
     * Returns true when the status needs no ride-status handling: PENDING_FOR_ASSIGNMENT just
     * keeps waiting, and FAILED or DELAYED assignment with an announcement shows that
     * announcement. FAILED or DELAYED without an announcement returns false and falls through to
     * the ride status switch.
     */
    private boolean handleHeartBeatResponse(HeartbeatInfo heartbeatInfo) {
        HeartBeatStatus heartBeatStatus = heartbeatInfo.getHeartBeatStatus();
        Announcement announcement = heartbeatInfo.getAnnouncement();

        boolean isProcessed = false;
        if (HeartBeatStatus.PENDING_FOR_ASSIGNMENT.equals(heartBeatStatus)) {
            isProcessed = true;
            LOG.debug("OnHeartBeatResponse PENDING_FOR_ASSIGNMENT");
        } else if ((HeartBeatStatus.FAILED_ASSIGNMENT.equals(heartBeatStatus) ||
                HeartBeatStatus.DELAYED_ASSIGNMENT.equals(heartBeatStatus)) && announcement != null) {
            isProcessed = true;
            showAnnouncementDialog(announcement);
        }

        // Runs whether or not the status was processed, so each prebooking heartbeat overwrites
        // the id.
        if (isPrebooking) {
            prescheduledRideId = heartbeatInfo.getPrescheduledRideId();
        }

        return isProcessed;
    }

    /**
     * If AnnouncementHandler reports that the announcement was not shown, the screen closes at
     * once with code 4.
     */
    private void showAnnouncementDialog(Announcement announcement) {
        if (!AnnouncementHandler.showAnnouncementFromScreen(this, announcement,
                new DefaultAnnouncementDialog.AnnouncementListener() {
                    @Override
                    public void onPositiveClicked() {
                        LOG.info("Keep waiting");
                        // Keeping the wait requests the last location and then a new heartbeat for
                        // proposalId.
                        sendHeartBeat();
                    }

                    @Override
                    public void onNegativeClicked() {
                        Long prescheduledRideId = null;
                        // Takes the id from the first button whose action is
                        // CANCEL_PRESCHEDULED_RIDE, with the lookup wrapped in
                        // ObjectUtils.resolveOrNull. With no such button or no id, the screen
                        // closes with code 4 and no cancel request is sent.
                        for (AnnouncementButton announcementButton : announcement.getButtons()) {
                            if (AnnouncementButtonAction.CANCEL_PRESCHEDULED_RIDE.equals(announcementButton.getAction())) {
                                prescheduledRideId = ObjectUtils.resolveOrNull(() -> announcementButton.getActionData().getPrescheduledRideId());
                                break;
                            }
                        }
                        if (prescheduledRideId != null) {
                            confirmCancelPrescheduled(prescheduledRideId);
                        } else {
                            finishWithResultCancel();
                        }

                    }
                },
                null,
                AccessFromScreenEnum.Proposal)) {
            finishWithResultCancel();
        }
    }

    /**
     * Collects the booking error flow and the booking success flow on the activity's lifecycle
     * scope; the success delegate gets one callback for pending assignment and one for completed
     * assignment. acceptProposalViewModel must be assigned first, because its flows are read here.
     */
    private void setupCollectDelegates() {
        new CollectDelegatesRunner(
                this,
                LifecycleOwnerKt.getLifecycleScope(this),
                ListFactory.listOf(
                        new PrescheduleBookingErrorDelegate(
                                acceptProposalViewModel.getBookingErrorFlow(),
                                this::onPrescheduleError
                        ),
                        new PrescheduleBookingSuccessDelegate(
                                acceptProposalViewModel.getPrescheduleBookingSuccessFlow(),
                                this::onPendingForAssignment,
                                this::onAssignmentCompleted
                        )
                )
        ).collect();
    }

    /**
     * Wraps the static configuration lookup in ObjectUtils.resolveOrElse, with Boolean.FALSE as
     * the fallback value.
     */
    private Boolean isFutureRidesCancellationFeeEnabled() {
        return ObjectUtils.resolveOrElse(SearchingForDriverActivity::isFutureRidesCancellationFeeEnabledStatic, Boolean.FALSE);
    }

    /**
     * Asks the view model to cancel one ride of the prescheduled recurring series. onCreate
     * observes the view model's ride-cancelled LiveData with onCancelRecurringSeriesResponse.
     */
    private void confirmCancelSingleRide(Long rideId, WhoAmI authCredentials) {
        searchingViewModel.cancelPrescheduledRecurringSeriesRide(authCredentials, getCityId(), getClientInfo(), rideId);
    }

    private void onCancelProposalConfirmed(Long prescheduledRideId, DialogInterface dialogInterface, int i) {
        dismissPendingDialogs();
        confirmCancelPrescheduled(prescheduledRideId);
    }

    /**
     * Declining keeps the search going by sending a new heartbeat.
     */
    private void onCancelProposalDeclined(DialogInterface dialogInterface, int i) {
        LOG.debug("confirm cancel proposal: declined.");
        dismissPendingDialogs();
        sendHeartBeat();
    }

    /**
     * Both fee-aware cancel requests pass RideSupplier.VIA, whatever the rideSupplier field holds.
     */
    private void requestCancelPrescheduledRide(Long prescheduledRideId, WhoAmI credentials) {
        searchingViewModel.cancelRideWithFee(credentials, getCityId(), prescheduledRideId, getClientInfo(), RideSupplier.VIA);
    }

    private void requestCancelRecurringRide(Long recurringRideId, WhoAmI credentials) {
        searchingViewModel.cancelRideWithFee(credentials, getCityId(), recurringRideId, getClientInfo(), RideSupplier.VIA);
    }

    /**
     * Code 5 is used for PrescheduledRideError, PrescheduledRideOverbookingError and
     * PrescheduledRideTimeslotError, and code 6 for any other throwable; both carry the throwable
     * in the result intent.
     */
    private Unit onPrescheduleError(Throwable throwable) {
        if (throwable instanceof PrescheduledRideError || throwable instanceof PrescheduledRideOverbookingError || throwable instanceof PrescheduledRideTimeslotError) {
            finishWithException(5, throwable);
        } else {
            finishWithException(6, throwable);
        }

        return Unit.INSTANCE;
    }

    /**
     * Only stores the model for onRideStateChange's default branch; the screen stays open.
     */
    private Unit onPendingForAssignment(PrescheduleBookingSuccessModel successData) {
        LOG.debug("PrescheduleBookingSuccessDelegate - onPendingForAssignment");

        setPrescheduleModel(successData);
        return Unit.INSTANCE;
    }

    /**
     * A completed assignment ends the screen with code 3 and the model.
     */
    private Unit onAssignmentCompleted(PrescheduleBookingSuccessModel successData) {
        LOG.debug("PrescheduleBookingSuccessDelegate - onAssignmentCompleted");

        finishWithPrescheduleSuccess(successData);
        return Unit.INSTANCE;
    }

    /**
     * Reads the flag from the app configuration map of the rider configuration repository held by
     * RepositoriesContainer.
     */
    private static Boolean isFutureRidesCancellationFeeEnabledStatic() {
        return RepositoriesContainer
                .getInstance()
                .getRiderConfigurationRepository()
                .getAppConfigurationMap()
                .isFutureRidesCancellationFeeEnabled();
    }

    /**
     * These adapters exist because the heartbeat observer expects Function1 callbacks that return
     * Unit, so each one forwards the value and returns Unit.INSTANCE.
     */
    private Unit onHeartBeatResponse(HeartbeatInfo heartbeatInfo) {
        onRideStateChange(heartbeatInfo);
        return Unit.INSTANCE;
    }

    private Unit onHeartBeatError(Throwable throwable) {
        handleHeartBeatError(throwable);
        return Unit.INSTANCE;
    }

    /**
     * A null cancellation would throw a NullPointerException here; onCancellationDetails calls
     * this through resolveOrElse with an empty-string fallback.
     */
    private static String getFeeExplanation(GetCancellationDetailsResponse response) {
        return response.getCancellation().getFeeExplanation();
    }

    /**
     * Replays a driver found during the artificial wait, using the heartbeat repository's current
     * state and no boarding pass, because the original heartbeat is not kept.
     */
    private void onTimerFinished() {
        isTimerFinished = true;

        if (isDriverFoundPending) {
            onDriverFound(heartBeatRepository.getState(), false);
        }
    }

    /**
     * Runs timeoutMillis after onNoAvailableDriver. The result was already set there, so this only
     * clears the flag and closes.
     */
    private void onNoDriverTimerClose() {
        LOG.debug("CHECK_NO_AVAILABLE_DRIVER, close with timer");
        shouldWaitForTimer = false;
        LOG.debug("onNoAvailableDriver onClick RESULT_CANCELED mShouldWaitForTimerToCloseScreen=" + shouldWaitForTimer);
        closeScreen();
    }

    private void onCancelRideApiErrorConfirmed(DialogInterface dialogInterface, int i) {
        LOG.debug("sendCancelRideProposalRequest APIError RESULT_CANCELED");
        setResult(RESULT_CANCELED);
        closeScreen();
    }

    /**
     * Same dispatch as CancelRideErrorListener: an AuthError logs out, and any other APIError
     * shows a dialog whose confirmation closes with RESULT_CANCELED.
     */
    private void handleCancelApiError(APIError error) {
        try {
            throw error;
        } catch (AuthError e) {
            AuthErrorHandler.logoutOnAuthError(SearchingForDriverActivity.this, e);
        } catch (APIError e) {
            this.showErrorDialog(e, this::onCancelRideApiErrorConfirmed);
        }
    }

    /**
     * Cancels the ride proposal by id; a successful response drops the proposal and closes through
     * onRideCanceled.
     */
    private void sendCancelRideProposal(WhoAmI credentials) {
        if (proposalId == null) {
            proposalId = rideProposalRepository.getRideProposalId();
        }

        new CancelRideProposalRequest(credentials, proposalId, getCityId(), getClientInfo(),
                response -> onCancelRideProposalResponse(response),
                error -> handleCancelApiError(error))
                .send();
    }

    private void onCancelRideProposalResponse(CancelRideProposalResponse response) {
        onRideCanceled();
    }

    /**
     * The ride id becomes null when rideRepository holds none; cancelPrescheduledRideIfExists
     * calls this only when one is present.
     */
    private void sendCancelPrescheduledRideRequest(WhoAmI credentials) {
        new CancelRideRequest(credentials, getCityId(), rideRepository.getRideId().orElse(null), getClientInfo(), rideSupplier,
                new CancelRideResponseListener(), new CancelRideErrorListener(), null).send();
    }

    /**
     * Sends a heartbeat for proposalId through the Kotlin helper. The credentials are not passed
     * on, so their only role is that withCredentials logs out when they are missing.
     */
    private void handleProposalCancel(WhoAmI credentials) {
        SearchingForDriverActivityKtKt.sendHeartBeat(this, proposalId);
    }

    /**
     * The location itself is not forwarded; receiving it only triggers the credential check and
     * the heartbeat.
     */
    private void onLocationReceived(Location location) {
        withCredentials(credentials -> handleProposalCancel(credentials));
    }

    /**
     * During an artificial wait a ride already exists, so the prescheduled-ride cancel is used;
     * otherwise the proposal is cancelled.
     */
    private void onCancelDialogConfirmed(DialogInterface dialogInterface, int which) {
        if (isArtificialWait) {
            cancelPrescheduledRideIfExists();
        } else {
            sendCancelRideRequest();
        }
    }

    private static void onCancelDialogDeclined(DialogInterface dialogInterface, int which) {
        // do nothing
    }

    /**
     * super is not called, so Back never closes the screen on its own. While the screen is started
     * it opens the cancel flow; otherwise the press is ignored.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        LOG.info("onBackPressed mActive: " + isActive);
        if (isActive) {
            showCancelRequestDialogIfPossible();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isPrebooking = getIntent().getBooleanExtra("isPrebookingWaitingForDriver", false);
        // The theme is set before super.onCreate so the transparent theme applies when the window
        // is created.
        setTheme(R.style.Theme_FullTransparent);
        super.onCreate(savedInstanceState);

        // This must come before setupCollectDelegates, which reads the view model's flows.
        acceptProposalViewModel = new ViewModelProvider(this).get(AcceptProposalViewModel.class);
        setupCollectDelegates();

        // A serialized AcceptProposalModel in the intent starts a prescheduled recurring booking,
        // whose outcomes arrive through the delegates wired just above.
        if (getIntent().hasExtra("acceptProposalModel")) {
            AcceptProposalModel acceptProposalModel = (AcceptProposalModel) getIntent().getSerializableExtra("acceptProposalModel");
            if (acceptProposalModel != null) {
                acceptProposalViewModel.bookPrescheduledRecurringRide(acceptProposalModel);
            }
        }

        boolean isViaVanWaitingForDriver = getIntent().getBooleanExtra("isViaVanWaitingForDriver", false);

        // Both flags are reset on every create, since onDriverFound and onTimerFinished rely on
        // them starting false.
        isTimerFinished = false;
        isDriverFoundPending = false;

        searchingViewModel = new ViewModelProvider(SearchingForDriverActivity.this).get(SearchingForDriverViewModel.class);
        // Cancellation details feed the cancel dialog, and cancel errors go to the handler that
        // resends a heartbeat and shows the error. A cancelled series ride closes the screen with
        // code 4.
        searchingViewModel.getCancellationDetailsLiveData().observe(this, this::onCancellationDetails);
        searchingViewModel.getCancelRideErrorLiveData().observe(this, this::onHeartBeatRequestError);
        searchingViewModel.getRideCancelledLiveData().observe(this, this::onCancelRecurringSeriesResponse);

        // Each time the composable reports a map padding, the padding is posted, followed by a
        // camera update centred on the pickup.
        SearchingForDriverActivityKtKt.setComposableContentView(this, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer mapPadding) {
                eventPublisher.post(new MapPaddingState(true, mapPadding));
                CameraUpdate cameraUpdate = cameraUpdateUseCase.pickupCameraUpdate();
                if (cameraUpdate != null) {
                    eventPublisher.post(new CameraUpdateRequestEvent(cameraUpdate));
                } else {
                    // A missing camera update is logged rather than thrown, so the screen keeps
                    // running without recentring.
                    exceptionHandler.logException(new NullPointerException("CameraUpdate is null. Could not trigger CameraUpdate on pickup marker."));
                }
                return Unit.INSTANCE;
            }
        });

        // Pairs with the unregister in onDestroy, and enables the TripEvent, TextEvent and
        // AddressEvent subscribers below.
        ViaRiderApplication.getInstance().getEventBus().register(this);
        // getLongExtra returns -1 for a missing extra, so both ids hold -1 rather than null in
        // that case.
        proposalId = getIntent().getLongExtra("proposalId", -1);
        prescheduledRideId = getIntent().getLongExtra("prescheduledRideId", -1);
        rideSupplier = (RideSupplier) getIntent().getSerializableExtra("rideSupplier");
        canCancelRide = getIntent().getBooleanExtra("canCancelRide", true);

        // Width comes from the display size and height from the resource display metrics, so the
        // two are measured by different APIs.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Only van waits start the timer. shouldWaitForTimer follows isArtificialWait, and
        // onTimerFinished fires after timeoutMillis; for example, a driver accepted 2 s in during
        // an artificial wait is held until the 5 s mark.
        if (isViaVanWaitingForDriver) {
            Bundle extras = getIntent().getExtras();
            isArtificialWait = getIntent().getBooleanExtra("isArtificialWait", false);
            shouldWaitForTimer = isArtificialWait;
            ActivityUtil.scheduleOnMainThread(this::onTimerFinished, timeoutMillis);
        } else if (!isPrebooking){
            shouldWaitForTimer = false;
        }

        ViaRiderApplication.getInstance().getEventBus().post(new PulseEvent());
        // Heartbeat observation starts last, after the fields its callbacks read have been set.
        registerHeartBeatCallbacks();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the instance that onCreate registered on the bus.
        ViaRiderApplication.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Without a ride id in rideRepository nothing is sent and the screen stays open.
     */
    protected void cancelPrescheduledRideIfExists() {
        if (rideRepository.getRideId().isPresent()) {
            withCredentials(credentials -> sendCancelPrescheduledRideRequest(credentials));
        }
    }

    void sendHeartBeat() {
        LOG.debug("sendHeartBeat()");
        // The heartbeat follows the last-location request, through onLocationReceived.
        LocationProvider.getInstance().requestLastLocation((LocationProvider.RawLocationConsumer) location -> onLocationReceived(location));
    }

    private void registerHeartBeatCallbacks() {
        SearchingForDriverActivityKtKt.observeRideStateChange(
                this,
                this::onHeartBeatResponse,
                this::onHeartBeatError);
    }

    /**
     * The fee explanation becomes the message, and the title is shown only when no explanation
     * exists. For example, an empty explanation gives the cancel-request title with the default
     * ride_request_cancelled text, while a non-empty one gives an empty title with that
     * explanation.
     */
    private void onCancellationDetails(GetCancellationDetailsResponse response) {
        String cancelMessage = ObjectUtils.resolveOrElse(() -> getFeeExplanation(response), "");
        String title = TextUtils.isEmpty(cancelMessage) ? getString(R.string.cancel_ride_request_dialog_title) : "";

        showCancelRequestDialog(title, cancelMessage);
    }

    /**
     * Closes with code 4 whether the response reports success or not; the flag is only logged.
     */
    private void onCancelRecurringSeriesResponse(Boolean success) {
        LOG.debug("CancelPrescheduledRecurringSeriesRideRequest response was successful?: " + success);
        finishWithResultCancel();
    }

    /**
     * The pending ride status wins over the ride details status: a heartbeat with pending ACCEPTED
     * and details CANCELLED is handled as ACCEPTED.
     */
    public void onRideStateChange(HeartbeatInfo heartbeatInfo) {
        if (handleHeartBeatResponse(heartbeatInfo)) {
            return;
        }

        RideStatus rideStatus = null;
        if (heartbeatInfo.getPendingRideStatus() != null) {
            rideStatus = heartbeatInfo.getPendingRideStatus();
        } else {
            rideStatus = heartbeatInfo.getRideDetailsStatus();
        }

        if (rideStatus != null) {
            LOG.debug("onRideStateChange rideStatus=" + rideStatus);

            switch (rideStatus) {
                case ACCEPTED:
                    // The boarding pass flag is true only when the heartbeat carries a boarding
                    // pass.
                    boolean showBoardingPass = heartbeatInfo.getBoardingPass() != null;
                    onDriverFound(heartbeatInfo, showBoardingPass);
                    // These lines run after onDriverFound even if it has already called finish,
                    // since finish does not end the method. The ride id is saved even while the
                    // driver is held for the timer.
                    proposalFlowHelperRepository.reset();
                    rideRepository.save(heartbeatInfo.getRideId());
                    break;
                // Both statuses end the search: the proposal is dropped and the screen closes with
                // RESULT_CANCELED.
                case CANCELLED:
                case NO_SHOW:
                    onRideCanceled();
                    break;
                // The search is still running, so nothing happens until the next heartbeat.
                case SEARCHING_FOR_DRIVER:
                    break;
                case NO_AVAILABLE_DRIVER:
                    onNoAvailableDriver(heartbeatInfo.getNoAvailableDriverMessage());
                    break;
                // Any other status is treated as a prebooking success. The screen closes with code
                // 3, carrying the stored prescheduleModel, and the warning is logged after
                // closing.
                default:
                    proposalFlowHelperRepository.reset();
                    finishWithPrescheduleSuccess(prescheduleModel);
                    LOG.warning("onRideStateChange unexpected rideStatus: " + rideStatus);
                    break;
            }
        } else {
            LOG.debug("onRideStateChange rideStatus is null. Ignore");
        }
    }

    /**
     * During an artificial wait, before the timer ends, the driver is only marked pending.
     * Otherwise the screen closes with RESULT_OK, and the result carries the supplier and the
     * boarding-pass flag.
     */
    private void onDriverFound(HeartbeatInfo heartbeatInfo, boolean showBoardingPass) {
        if (isArtificialWait && !isTimerFinished) {
            isDriverFoundPending = true;
        } else {
            Intent data = new Intent();
            // A supplier given in the intent takes precedence; the heartbeat's supplier is used
            // only when none was given.
            if (rideSupplier == null) {
                rideSupplier = heartbeatInfo.getRideSupplier();
            }
            data.putExtra("rideSupplier", rideSupplier);
            data.putExtra("showBoardingPass", showBoardingPass);
            LOG.debug("onDriverFound RESULT_OK mIsTimerFinished=" + isTimerFinished);
            setResult(RESULT_OK, data);
            closeScreen();
        }
    }

    /**
     * Handles errors from the cancel-ride LiveData: a heartbeat is resent so the search continues,
     * then the error dialog is shown with no click listener.
     */
    private void onHeartBeatRequestError(APIError error) {
        dismissPendingDialogs();
        sendHeartBeat();
        showErrorDialog(error, null);
    }

    /**
     * The prebooking check comes first, so a prebooking screen can be cancelled even when
     * canCancelRide is false.
     */
    public void showCancelRequestDialogIfPossible() {
        LOG.debug("showCancelRequestDialogIfPossible()");

        if (isPrebooking) {
            cancelPrescheduledRide(prescheduledRideId);
        } else if (canCancelRide) {
            // The fee-aware cancel needs all three conditions: an artificial wait, the fee feature
            // switched on and a stored ride id. Otherwise the plain confirmation dialog is shown.
            if (isArtificialWait && isFutureRidesCancellationFeeEnabled() && rideRepository.getRideId().isPresent()) {
                cancelRecurringRideWithAuth(rideRepository.getRideId().get());
            } else {
                showCancelRequestDialog(
                        getString(R.string.cancel_ride_request_dialog_title),
                        getString(R.string.ride_request_cancelled));
            }
        }
    }

    private void showCancelRequestDialog(String title, String message) {
        // An empty or null message is replaced by the default text. Yes runs
        // onCancelDialogConfirmed and No does nothing.
        message = TextUtils.isEmpty(message) ? getString(R.string.ride_request_cancelled) : message;

        DialogUtils.showFullDialog(
                this,
                title,
                message,
                getString(via.rider.infra.R.string.yes),
                (dialogInterface, which) -> onCancelDialogConfirmed(dialogInterface, which),
                getString(via.rider.infra.R.string.no),
                (dialogInterface, which) -> onCancelDialogDeclined(dialogInterface, which),
                false
        );
    }

    /**
     * The analytics log is tracked before the credential check, so it is recorded even if the
     * rider is then logged out.
     */
    private void confirmCancelPrescheduled(Long prescheduledRideId) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                new CancelPrescheduledRideConfirmationAnalyticsLog(
                        "next_rides",
                        null,
                        null,
                        null,
                        prescheduledRideId,
                        null,
                        "single_ride"
                )
        );
        withCredentials(credentials -> confirmCancelSingleRide(prescheduledRideId, credentials));
    }

    /**
     * The request is sent asynchronously. The screen sets RESULT_CANCELED with the launching
     * intent and closes right away, without waiting for the response handlers.
     */
    private void sendCancelRideRequest() {
        withCredentials(credentials -> sendCancelRideProposal(credentials));
        LOG.debug("sendCancelRideProposalRequest RESULT_CANCELED");
        setResult(RESULT_CANCELED, getIntent());
        closeScreen();
    }

    private void showCancelProposalDialog(Long prescheduledRideId, @Nullable String title, @Nullable String message) {
        dismissPendingDialog();
        // A null or empty message falls back to the proposal_cancelled text. Yes cancels the
        // prescheduled ride, and No resends a heartbeat.
        message = TextUtils.isEmpty(message) ? getString(R.string.proposal_cancelled) : message;

        DialogUtils.showFullDialog(
                this,
                title,
                message,
                getString(via.rider.infra.R.string.yes),
                (dialogInterface, which) -> onCancelProposalConfirmed(prescheduledRideId, dialogInterface, which),
                getString(via.rider.infra.R.string.no),
                (dialogInterface, which) -> onCancelProposalDeclined(dialogInterface, which),
                false
        );
    }

    /**
     * Drops the proposal and sets RESULT_CANCELED before deciding when to close. For example, with
     * shouldWaitForTimer true the screen closes 5000 ms later through onNoDriverTimerClose;
     * otherwise it closes at once.
     */
    private void onNoAvailableDriver(String errorMessage) {
        rideProposalRepository.drop();
        // The result intent copies the launching intent's extras, then adds the gotFTTGError flag
        // and the message for the caller.
        Intent data = new Intent(getIntent());
        data.putExtra("gotFTTGError", true);
        data.putExtra("noAvailableDriverMessage", errorMessage);
        setResult(RESULT_CANCELED, data);
        if (shouldWaitForTimer) {
            ActivityUtil.scheduleOnMainThread(this::onNoDriverTimerClose, timeoutMillis);
        } else {
            LOG.debug("CHECK_NO_AVAILABLE_DRIVER, close without timer");
            LOG.debug("onNoAvailableDriver else part RESULT_CANCELED mShouldWaitForTimerToCloseScreen=" + shouldWaitForTimer);
            closeScreen();
        }
    }

    /**
     * Shared end for cancelled and no-show rides and for a cancelled proposal: the proposal is
     * dropped and the screen closes with RESULT_CANCELED.
     */
    private void onRideCanceled() {
        rideProposalRepository.drop();
        LOG.debug("onRideCanceled RESULT_CANCELED");
        setResult(RESULT_CANCELED);
        closeScreen();
    }

    private void dismissPendingDialog() {
    }

    private void dismissPendingDialogs() {
    }

    /**
     * Any TripEvent posted on the bus closes the screen without changing the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSearchingForDriverScreenEvent(TripEvent event) {
        closeScreen();
    }

    /**
     * Any TextEvent is treated as a no-available-driver signal, and its text becomes the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoAvailableDriverEvent(TextEvent event) {
        LOG.debug("CHECK_NO_AVAILABLE_DRIVER, onNoAvailableDriverEvent");
        onNoAvailableDriver(event.getText());
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * The checks run in order and the first matching type wins. An AuthError also drops the
     * proposal before logout, UnsupportedAppVersion and TException are only logged, other
     * APIErrors show a toast, and any other throwable is ignored.
     */
    public void handleHeartBeatError(Throwable e) {
        if (e instanceof AuthError) {
            rideProposalRepository.drop();
            AuthErrorHandler.logoutOnAuthError(SearchingForDriverActivity.this, (AuthError) e);
        } else if (e instanceof UnsupportedAppVersion) {
            LOG.warning("SearchingForDriverActivity.OnHeartBeatError UnsupportedAppVersion: " + e.getMessage());
        } else if (e instanceof TException) {
            LOG.warning("SearchingForDriverActivity.OnHeartBeatError TException: " + e.getMessage());
        } else if (e instanceof APIError) {
            APIError apiError = (APIError) e;
            Toast.makeText(getApplicationContext(), getString(R.string.error_server_short), Toast.LENGTH_LONG).show();
            LOG.warning("SearchingForDriverActivity.OnHeartBeatError APIError: " + apiError.getClass() + ": " + apiError.getMessage());
        }
    }

    public void setPrescheduleModel(PrescheduleBookingSuccessModel prescheduleModel) {
        this.prescheduleModel = prescheduleModel;
    }

    /**
     * The callback runs only when credentials are stored; otherwise the rider is logged out and
     * the action is skipped.
     */
    private void withCredentials(ActionCallback<WhoAmI> credentialsCallback) {
        Optional<WhoAmI> optCredentials = credentialsRepository.getCredentials();
        if (optCredentials.isPresent()) {
            credentialsCallback.call(optCredentials.get());
        } else {
            LOG.debug("auth credentials not found");
            DrawableUtils.logout(this);
        }
    }

    /**
     * Code 3 with the model under RiderConsts.successModelKey; reached from a completed assignment
     * and from the default ride status branch.
     */
    public void finishWithPrescheduleSuccess(PrescheduleBookingSuccessModel model) {
        Intent data = new Intent();
        data.putExtra(RiderConsts.successModelKey, model);
        setResult(3, data);
        closeScreen();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptedProposalResponseReceived(AddressEvent event) {
        // Only logs that the event arrived.
        LOG.debug("AcceptedProposalResponseReceivedEvent received");
    }
}
