/*
 * Drives the waiting-for-ride panel of an accepted ride: drawAcceptedRideInfo2 pushes ride,
 * vehicle and driver data into an AcceptedProposalView, and the controller wires the QR
 * boarding-scan listeners, the call-driver button and the bottom-sheet callbacks. Scanned codes go
 * one of two ways. With server validation configured, they are posted on the event bus as a
 * QrScanEvent. Otherwise they are compared locally with the ride confirmation number and the
 * outcome is shown through showScanDialog. Fields kept across repeated draws let later calls
 * suppress repeated announcements, analytics and events: the last ETA and announcement time, the
 * no-show latch, the call-driver guard and the scan flag. hideView clears per-ride state and posts
 * a zero bottom-sheet height.
 */
package via.rider.controllers;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mparticle.MParticle;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ridewithvia.mts.maricopamet.R;
import via.rider.AppEntryPoint;
import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.activities.MapActivity;
import via.rider.components.CustomButton;
import via.rider.components.QrCodeAnalyzer;
import via.rider.components.map.AcceptedProposalView;
import via.rider.eventbus.event.CountChangedEvent;
import via.rider.eventbus.event.FlagEvent;
import via.rider.eventbus.event.OpenStreetViewEvent;
import via.rider.eventbus.event.QrScanEvent;
import via.rider.eventbus.event.SupplierEvent;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.person.PersonName;
import via.rider.frontend.entity.ride.DriverState;
import via.rider.frontend.entity.ride.DriverStateType;
import via.rider.frontend.entity.ride.RideInfo;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.interfaces.BooleanResultListener;
import via.rider.interfaces.BottomSheetListener;
import via.rider.interfaces.controller.RetryListener;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.repository.RideRepository;
import via.rider.util.UserNameUtils;

/**
 * Controller for the accepted-ride panel; it is the view's bottom-sheet callback, registered in
 * the constructor, so sheet moves arrive in onStateChanged2.
 */
public class AcceptedProposalController extends ViewController<AcceptedProposalView> implements BottomSheetListener {


    protected static final ViaLogger logger = ViaLogger.getLogger(AcceptedProposalController.class);

    private View hiddenView;
    private final View.OnClickListener gsvClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            logger.debug("Click on GSV button: " + panoramaId);
            // The ride_id property is attached only once a draw has stored a ride id; before that
            // a bare event is logged.
            if (rideId != null) {
                AnalyticsLogger.logCustomProperty("gsv_zoom_click", "ride_id", String.valueOf(rideId), MParticle.EventType.Other);
            } else {
                AnalyticsLogger.logCustomEvent("gsv_zoom_click", MParticle.EventType.Other);
            }
            postEvent(new OpenStreetViewEvent(panoramaId, panoramaSource, pickupLocation, streetAddress, etaDescription, rideSupplier, passengerCount, distance, rideId));
        }
    };

    protected String etaDescription;
    protected String panoramaSource;
    protected String panoramaId;
    protected Activity activity;
    protected RideSupplier rideSupplier;
    /**
     * Pending auto-hide subscription; cancelAutoHideTimer disposes and nulls it on every sheet
     * state change and in hideView.
     */
    private Disposable autoHideTimer;
    /**
     * Wall-clock millis of the last accessibility ETA announcement; it starts at 0, so the first
     * draw is already past the 30-second threshold.
     */
    private long lastAnnouncementTime;
    private boolean hasDriverImage = false;
    /**
     * Heartbeat status source, used only to drop QR events once the ride is BOARDED.
     */
    private HeartBeatManager rideStatusChecker;
    /**
     * Latch so the no-show impression is logged once per stretch of draws where secondsToNoShow is
     * exactly 0.
     */
    private boolean noShowNotified = false;
    /**
     * App-wide object holding whether the camera permission has been requested, read and set by
     * onScanClick.
     */
    private FlagState cameraSettings;
    /**
     * Interaction label logged when the drawer settles; onStateChanged2 puts it back to "swipe"
     * after each log.
     */
    private String drawerInteractionType = "swipe";
    /**
     * Guard so one SupplierEvent is posted per driver popup; onDriverPopupShown clears it.
     */
    private boolean callDriverClicked;
    private String streetAddress;
    private ViaLatLng pickupLocation;
    private Double distance;
    /**
     * Boxed so it stays null until a draw with a pickup stores an id.
     */
    private Long rideId;
    private int passengerCount;

    private boolean scanPopupShown = false;

    /**
     * Use this form when a second view must be hidden together with the panel. hiddenView is only
     * set to GONE in hideView and is otherwise left alone.
     */
    public AcceptedProposalController(@NonNull AcceptedProposalView acceptedProposalView, View hiddenView, Activity activity) {
        // Delegates first so the view callback and singleton lookups happen before hiddenView is
        // stored.
        this(acceptedProposalView, activity);
        this.hiddenView = hiddenView;
    }

    public AcceptedProposalController(@NonNull AcceptedProposalView acceptedProposalView, Activity activity) {
        super(acceptedProposalView);
        // Both collaborators come from the AppEntryPoint singleton once, at construction.
        rideStatusChecker = AppEntryPoint.getInstance().getHeartBeatRepository();
        cameraSettings = AppEntryPoint.getInstance().getMapController();
        // Registers this controller so the view reports bottom-sheet state changes to
        // onStateChanged2.
        acceptedProposalView.setBottomSheetStateCallback(this);
        this.activity = activity;
    }

    public void setEtaDescription(String etaDescription) {
        this.etaDescription = etaDescription;
    }

    /**
     * The first argument is passed through as showScanDialog's isAutoScan, which picks the
     * automatic or manual layout. The second becomes hideAutoScannerView. No success state and no
     * retry callback are passed.
     */
    public void setScanVisible(boolean visibe, boolean isAutoScan) {
        showScanDialog(visibe, false, null, isAutoScan);
    }

    /**
     * Chooses between the auto-scan setup and manual verification; only the manual branch needs
     * the activity, and retryListener goes to the view unchanged.
     */
    private void showScanDialog(boolean isAutoScan, boolean isScanResultSuccess, RetryListener retryListener, boolean hideAutoScannerView) {
        if (isAutoScan) {
            getView().setScanSetup(isScanResultSuccess, retryListener, hideAutoScannerView);
        } else {
            AcceptedProposalView view = getView();
            view.setManualVerification(isScanResultSuccess, activity, retryListener, hideAutoScannerView);
        }
    }

    /**
     * Shows the success state with scheduleDelayedReset as the view's callback, then logs a
     * successful result for the given source.
     */
    public void onScanSucceeded(boolean isAutoScan) {
        showScanDialog(isAutoScan, true, this::scheduleDelayedReset, false);
        trackScanResult(true, isAutoScan);
    }

    private void scheduleDelayedReset() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one; the popup flag is cleared 1000 ms later.
        new Handler().postDelayed(this::resetScanPopup, TimeUnit.SECONDS.toMillis(1));
    }

    private void resetScanPopup() {
        setScanPopupShown(false);
    }

    /**
     * Puts the scan view back into its loading state and logs a "retry" result.
     */
    public void showScanRetry() {
        getView().setQrScanLoading(true);
        trackScanRetry();
    }

    /**
     * False for both null and empty text.
     */
    public boolean hasEtaDescription() {
        return !TextUtils.isEmpty(etaDescription);
    }

    /**
     * Left empty so the trailing showView call in each draw does nothing; in this class only
     * showReassigningState makes the panel visible, through super.showView.
     */
    @Override
    public void showView() {}

    /**
     * Logs "open" when the user started the scan and "auto" otherwise, then shows the popup.
     */
    public void onScanOpened(boolean userInitiated) {
        trackScanToggle(true, userInitiated);
        setScanPopupShown(true);
    }

    /**
     * The view always gets the new value, but the scanPopupShown field only ever goes true here.
     * Only hideView sets it back to false.
     */
    public void setScanPopupShown(boolean isScanPopupShown) {
        getView().setShowScanPopup(isScanPopupShown);
        if (isScanPopupShown) {
            scanPopupShown = true;
        }
    }

    /**
     * Redraws the whole panel from one RideInfo and is called repeatedly; fields from earlier
     * calls decide ETA announcements and the no-show impression. The supplier is stored before the
     * null check, so it changes even when the rest of the draw is skipped.
     */
    public void drawAcceptedRideInfo2(RideInfo ridesResponseRideInfo, RideSupplier supplier,
                                         Long rideId, boolean activateCallDriver,
                                         boolean showBoadingPass,
                                         Boolean displayBoardRideButton,
                                         @Nullable Integer qr,
                                         BooleanResultListener requestCameraPermissionCallback) {
        logger.debug("Accepted_proposal: drawAcceptedRideInfo()");

        getView().setRideSupplier(supplier);
        this.rideSupplier = supplier;

        // Without a pickup nothing else is drawn, and rideId, ETA and passenger count keep their
        // previous values.
        if (ridesResponseRideInfo == null || ridesResponseRideInfo.getPickup() == null) {
            return;
        }

        this.rideId = rideId;

        getView().setCancelButtonText(ridesResponseRideInfo.getCancelRideButtonText());
        getView().setBoardButtonTextOrHide(ridesResponseRideInfo.getBoardRideButtonText());

        // A missing passenger count becomes 0.
        this.passengerCount = ObjectUtils.resolve(ridesResponseRideInfo::getPassengers).orElse(0);

        if (displayBoardRideButton != null) {
            displayBoardRideButton.booleanValue();
        }

        // Announce the ETA when it changed or when 30 seconds passed since the last announcement
        long millisecondsSinceLastAnnouncement = System.currentTimeMillis() - lastAnnouncementTime;
        // Example: the previous ETA is "5 min" and the new one is "4 min". The texts differ, so
        // the ETA is announced and the clock restarts. If both are "4 min" and only 12 000 ms have
        // passed, nothing is said. 6 * 5000 is the 30 000 ms threshold, and an empty previous ETA
        // always announces.
        if (TextUtils.isEmpty(etaDescription) ||
                (!TextUtils.isEmpty(etaDescription) &&
                        !etaDescription.equals(ridesResponseRideInfo.getPickup().getEtaDescription())) //if the eta has changed
                || millisecondsSinceLastAnnouncement > 6 * 5000) {
            getView().announceForAccessibility(ridesResponseRideInfo.getPickup().getEtaDescription());
            // Timestamp taken only when an announcement was made, so the 30 s window counts from
            // the last spoken ETA.
            lastAnnouncementTime = System.currentTimeMillis();
        }

        // Stored after the comparison, so the next draw compares against this value.
        this.etaDescription = ridesResponseRideInfo.getPickup().getEtaDescription();

        DriverState driverState = ridesResponseRideInfo.getDriverState();
        // Checked after the ETA is stored, so the ETA stays current while reassigning; returning
        // here skips scan, vehicle, driver and no-show handling.
        if (driverState != null && DriverStateType.reassigning.equals(driverState.getDriverStateType())) {
            showReassigningState(driverState.getTitle(), driverState.getSubTitle());
            return;
        }
        // Scan listeners are wired only when a confirmation number is given, and each one captures
        // this draw's qr and permission callback. With qr null, listeners from earlier draws stay
        // on the view, but the next line hides the scan layout.
        if (qr != null) {
            getView().setScanClickListener(view -> onScanClick(requestCameraPermissionCallback, view));
            getView().setScanCloseClickListener(this::onScanClosed);
            getView().setScanTryAgainClickListener(createTryAgainListener());
            getView().setScanResultListener(createQrResultListener(qr, true));
            getView().setManualQrResultListener(createQrResultListener(qr, false));
            getView().setEnterQRCodeManuallyClickListener(createManualEntryListener(qr));
            getView().setQRScanContactSupportClickListener(createContactSupportListener());
        }
        getView().setScanLayoutVisible(qr != null);
        // getWelcomeName returns null when the rider's name cannot be resolved.
        getView().setScanViewTitle(this.getContext().getString(R.string.welcome, getWelcomeName()));

        // Both the plate string and the plate number go to the view; the plate number is reused
        // below as the Via number for talkback.
        getView().setViaNumberText(ridesResponseRideInfo.getVanInfo().getPlateNumberStr(), ridesResponseRideInfo.getVanInfo().getPlateNumber());
        if (TextUtils.isEmpty(ridesResponseRideInfo.getVanInfo().getVanDescriptionSecond())) {
            getView().setViaCleVisibility(View.GONE);
        } else {
            getView().setViaCleText(ridesResponseRideInfo.getVanInfo().getVanDescriptionSecond());
            getView().setViaCleVisibility(View.VISIBLE);
        }

        String viaId = ridesResponseRideInfo.getVanInfo().getPlateNumber();
        String vanIdentifier = null;

        if (TextUtils.isEmpty(ridesResponseRideInfo.getVanInfo().getVanModel())) {
            getView().setVanIdentifierVisibility(View.GONE);
        } else {
            vanIdentifier = ridesResponseRideInfo.getVanInfo().getVanModel();
            getView().setVanIdentifier(vanIdentifier);
            getView().setVanIdentifierVisibility(View.VISIBLE);
        }

        // Set content description for van icon
        String vanContentDescription = "";
        // With both values the description is the model text, a space, then the number text; with
        // neither, the icon keeps whatever description an earlier draw set.
        if (!TextUtils.isEmpty(vanIdentifier)) {
            vanContentDescription += getResources().getString(R.string.talkback_wait_for_ride_vehicle_model, vanIdentifier);
        }
        if (!TextUtils.isEmpty(viaId)) {
            vanContentDescription += " " + getResources().getString(R.string.talkback_wait_for_ride_via_number, viaId);
        }
        if (!TextUtils.isEmpty(vanContentDescription)) {
            getView().setVanIconContentDescription(vanContentDescription);
        }

        // Each getter chain is wrapped in ObjectUtils.resolveOrNull, and a null result falls
        // through to the branches below.
        String driverFirstName = ObjectUtils.resolveOrNull(() -> getDriverFirstName(ridesResponseRideInfo));
        String driverLastName = ObjectUtils.resolveOrNull(() -> getDriverLastName(ridesResponseRideInfo));

        // Example: first "Ana" and last "Lopez" are formatted with "Ana" and the char 'L'. If only
        // one part is present, that part alone is shown. If neither is, the name is set to null
        // and a warning is logged.
        if (!TextUtils.isEmpty(driverFirstName) && !TextUtils.isEmpty(driverLastName)) {
            getView().setDriverName(getResources().getString(R.string.accepted_proposal_driver_name,
                    driverFirstName,
                    driverLastName.charAt(0)));
        } else if (!TextUtils.isEmpty(driverFirstName)) {
            getView().setDriverName(driverFirstName);
        } else if (!TextUtils.isEmpty(driverLastName)) {
            getView().setDriverName(driverLastName);
        } else {
            logger.warning("DriverInfo is received but driver name is missing");
            getView().setDriverName(null);
        }

        boolean hasVanImage = !TextUtils.isEmpty(ridesResponseRideInfo.getVanInfo().getPhotoUrl());
        this.hasDriverImage = !TextUtils.isEmpty(ObjectUtils.resolveOrNull(() -> getDriverImageLink(ridesResponseRideInfo)));

        // Once the activity is destroyed no Glide loads are started, and both images are reset
        // instead.
        boolean canUpdateImage = !isActivityDestroyed();
        if (this.hasDriverImage && canUpdateImage) {
            // Both callbacks return false, so Glide still handles the result or failure itself; a
            // failure only adds an analytics event.
            getView().setDriverImage(ridesResponseRideInfo.getDriverInfo().getImageLink(), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                    AnalyticsLogger.logCustomProperty("image_rendering_failure", MParticle.EventType.Other, new HashMap<String, String>() {{
                        put("is_driver_img", "True");
                        put("ride_id", String.valueOf(AcceptedProposalController.this.rideId));
                    }});
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        } else {
            getView().resetDriverImage();
        }

        if (hasVanImage && canUpdateImage) {
            getView().setVanImage(ridesResponseRideInfo.getVanInfo().getPhotoUrl(), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                    AnalyticsLogger.logCustomProperty("image_rendering_failure", MParticle.EventType.Other, new HashMap<String, String>() {{
                        put("is_van_img", "True");
                        put("ride_id", String.valueOf(AcceptedProposalController.this.rideId));
                    }});
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        } else {
            getView().resetVanIcons();
        }

        logger.debug("CHECK_NO_SHOW, Accepted_proposal: drawAcceptedRideInfo(), secondsToNoShow: " + ridesResponseRideInfo.getSecondsToNoShow());

        // Runs before the no-show check, so the call-driver button follows activateCallDriver on
        // every full draw.
        updateCallDriverLayout(activateCallDriver);

        // Only exactly 0 counts as active; null or any positive count does not.
        boolean noShowActive = ridesResponseRideInfo.getSecondsToNoShow() != null &&
                ridesResponseRideInfo.getSecondsToNoShow() == 0;

        if (!noShowActive) {
            noShowNotified = false; // Reset when no longer active
        }

        // Example: successive draws with 5, 0, 0, 3, 0 log the impression on the second and fifth
        // draws only.
        if (noShowActive && !noShowNotified) {
            noShowNotified = true;
            AnalyticsLogger.logCustomProperty("no_show_notification_impression", MParticle.EventType.Other,
                    new HashMap<String, String>() {{
                        put("ride_id", String.valueOf(rideId));
                        put("rider_id", String.valueOf(ridesResponseRideInfo.getRiderId()));
                        put("driver_id", String.valueOf(ridesResponseRideInfo.getDriverId()));
                    }});
        }

        // showView is the empty override here, so visibility is not changed by this call.
        getView().setBoardingPassVisible(showBoadingPass);
        getView().invalidate();
        showView();
    }

    private View.OnClickListener createTryAgainListener() {
        return this::onTryAgainClicked;
    }

    /**
     * The retry button only resets the view to loading; no rescan is triggered from here.
     */
    private void onTryAgainClicked(View view) {
        showScanRetry();
    }

    /**
     * Logs a user-initiated close, then hides the popup through the view.
     */
    private void onScanClosed(View v) {
        trackScanToggle(false, true);
        setScanPopupShown(false);
    }

    /**
     * The permission callback is invoked only the first time, as recorded in the shared flag;
     * later clicks open the popup directly. The flag is set before the request, so a second quick
     * click does not ask again.
     */
    private void onScanClick(BooleanResultListener requestCameraPermissionCallback, View v) {
        trackScanToggle(true, true);
        if (!cameraSettings.isCameraPermissionRequested()) {
            cameraSettings.setCameraPermissionRequested(true);
            requestCameraPermissionCallback.onResult(this::onCameraPermissionResult);
        } else {
            setScanPopupShown(true);
        }
    }

    @Nullable
    private String getWelcomeName() {
        String welcomeName;
        // The account chain is resolved through resolveOrNull, so a missing account, profile or
        // name yields null here.
        PersonName personName = ObjectUtils.resolveOrNull(AcceptedProposalController::getRiderName);
        if (personName != null) {
            welcomeName = UserNameUtils.getUserDisplayName(getContext(), LocalRiderConfigurationRepositoryEntrypoint.get(), personName);
        } else {
            logger.warning("No user name was found, returning null");
            welcomeName = null;
        }
        return welcomeName;
    }

    private static PersonName getRiderName() {
        // Walks account data to the rider's profile name.
        return AccountDataSource.get().getData().getValue().getRiderAccount().getRiderProfile().getName();
    }

    /**
     * A null activity is treated as alive, so images are still loaded.
     */
    private boolean isActivityDestroyed() {
        if (activity != null) {
            return activity.isDestroyed();
        } else {
            return false;
        }
    }

    /**
     * isAutoScan is captured per listener so handleScannedCode knows which layout and analytics
     * source to use.
     */
    private QrCodeAnalyzer.QrCodeResultListener createQrResultListener(@Nullable Integer rideConfirmation, boolean isAutoScan) {
        return qrCode -> handleScannedCode(isAutoScan, rideConfirmation, qrCode);
    }

    private View.OnClickListener createManualEntryListener(@Nullable Integer rideConfirmation) {
        return view -> onManualCodeEntered(rideConfirmation, view);
    }

    private View.OnClickListener createContactSupportListener() {
        return this::onContactSupportClicked;
    }

    private View.OnClickListener createCallDriverListener() {
        return this::onCallDriverClicked;
    }

    /**
     * Hands the expected confirmation number to the manual-entry view and logs the choice with the
     * stored ride id.
     */
    private void onManualCodeEntered(Integer rideConfirmation, View view) {
        getView().showQrEnterManually(rideConfirmation);
        AnalyticsLogger.logCustomProperty(
                "camera_scan_manual_code", MParticle.EventType.Transaction,
                new HashMap<String, String>() {{
                    put("ride_id", String.valueOf(loadRideId()));
                }});
    }

    /**
     * The popup is closed for any host, but only a MapActivity host triggers the support flow and
     * the analytics event.
     */
    private void onContactSupportClicked(View v) {
        setScanPopupShown(false);
        if (activity instanceof MapActivity) {
            LocalRiderConfigurationRepository config = LocalRiderConfigurationRepositoryEntrypoint.get();
            // Either config flag is enough to open support; otherwise the legacy map is refreshed.
            boolean launchHelpCenter = config.isHelpCenterEnabled() || config.isContactUsEnabled();
            if (launchHelpCenter) {
                ((MapActivity) activity).requestSupport(null, "qr_code", true);
            } else {
                ((MapActivity) activity).refreshLegacyMap();
            }
            AnalyticsLogger.logCustomProperty("camera_scan_contact_support", MParticle.EventType.Transaction,
                    new HashMap<String, String>() {{
                        put("ride_id", String.valueOf(loadRideId()));
                    }});
        }
    }

    private void onCallDriverClicked(View v) {
        logger.debug("Call driver");
        // Later clicks are ignored until onDriverPopupShown clears the guard.
        if (!callDriverClicked) {
            callDriverClicked = true;
            ViaRiderApplication.getInstance().getEventBus().post(new SupplierEvent(rideSupplier));
        }
    }

    private static String getDriverFirstName(RideInfo rideInfo) {
        return rideInfo.getDriverInfo().getName().getFirstName();
    }

    private static String getDriverLastName(RideInfo rideInfo) {
        return rideInfo.getDriverInfo().getName().getLastName();
    }

    private static String getDriverImageLink(RideInfo rideInfo) {
        return rideInfo.getDriverInfo().getImageLink();
    }

    /**
     * The Boolean is ignored; the popup opens whatever the permission outcome.
     */
    private void onCameraPermissionResult(Boolean managesToSetCameraFlag) {
        setScanPopupShown(true);
    }

    private static Boolean isQrServerValidationEnabled() {
        return LocalRiderConfigurationRepositoryEntrypoint.get().getAppConfigurationMap().isQRServerValidation();
    }

    /**
     * With server validation enabled the raw text is published. Otherwise it is parsed and
     * compared: "1234" against 1234 succeeds, because the int and Integer are compared by value
     * after unboxing. "12a4" throws NumberFormatException and shows a failure.
     */
    private void handleScannedCode(boolean isAutoScan, @Nullable Integer receivedRideConfirmation, String resultText) {
        try {
            // Falls back to local comparison when the config flag cannot be resolved.
            if (ObjectUtils.resolveOrElse(AcceptedProposalController::isQrServerValidationEnabled, Boolean.FALSE)) {
                publishScanEvent(resultText, isAutoScan);
            } else {
                boolean scanResultSuccess = Integer.parseInt(resultText) == receivedRideConfirmation;
                // The view runs this callback later; only a successful match then posts a
                // QrScanEvent.
                showScanDialog(isAutoScan, scanResultSuccess, () -> onScanResultSuccess(scanResultSuccess, isAutoScan), false);
                trackScanResult(scanResultSuccess, isAutoScan);
            }
        } catch (NumberFormatException e) {
            // A non-numeric code shows failure without logging a scan result.
            showScanDialog(isAutoScan, false, null, false);
        }
    }

    /**
     * The second parameter receives isAutoScan from handleScannedCode.
     */
    private void onScanResultSuccess(boolean scanResultSuccess, boolean scanVisible) {
        if (scanResultSuccess) {
            postScanVisibilityEvent(scanVisible);
        }
    }

    private void postScanVisibilityEvent(boolean isVisible) {
        // Posts with a null code, carrying only the visibility flag.
        ViaRiderApplication.getInstance().getEventBus().post(new QrScanEvent(null, isVisible));
    }

    private void publishScanEvent(String resultText, boolean isAutoScan) {
        // Codes scanned after the heartbeat reports BOARDED are dropped without feedback.
        if (!rideStatusChecker.isInStatus(RideStatus.BOARDED)) {
            ViaRiderApplication.getInstance().getEventBus().post(new QrScanEvent(resultText, isAutoScan));
        }
    }

    /**
     * ride_id comes from the stored ride, not the field, and may be null. Source is "qr_scan" for
     * automatic scans and "manual_code" otherwise.
     */
    private void trackScanResult(boolean isSuccess, boolean isAutoScanEnabled) {
        AnalyticsLogger.logCustomProperty("camera_scan_qr_result", MParticle.EventType.Transaction, new HashMap<String, String>() {{
            put("ride_id", loadRideId());
            put("result", isSuccess ? "Success" : "error");
            put("source", isAutoScanEnabled ? "qr_scan" : "manual_code");
        }});
    }

    private void trackScanRetry() {
        AnalyticsLogger.logCustomProperty("camera_scan_qr_failed",
                MParticle.EventType.Transaction, new HashMap<String, String>() {{
                    put("ride_id", loadRideId());
                    put("result", "retry");
                }});
    }

    private void trackScanToggle(boolean isScanOpen, boolean userInitiated) {
        String toggleResult;
        // A close is logged as "close" whatever userInitiated says.
        if (!isScanOpen) {
            toggleResult = "close";
        } else if (userInitiated) {
            toggleResult = "open";
        } else {
            toggleResult = "auto";
        }
        AnalyticsLogger.logCustomProperty("camera_scan_qr_toggle",
                MParticle.EventType.Transaction, new HashMap<String, String>() {{
                    // String.valueOf turns a missing id into the text "null" here, while
                    // trackScanResult puts a real null.
                    put("ride_id", String.valueOf(loadRideId()));
                    put("action", toggleResult);
                }});
    }

    /**
     * Builds a repository on each call and reads the persisted ride id, which may differ from the
     * rideId field.
     */
    private String loadRideId() {
        RideRepository rideRepository = new RideRepository(getContext());
        Optional<Long> rideId = rideRepository.getRideId();
        return rideId.isPresent() ? String.valueOf(rideId.get()) : null;
    }

    /**
     * Any state change cancels the auto-hide timer, but only settled collapsed or expanded states
     * post the height and log the drawer event.
     */
    @Override
    public void onStateChanged2(@NonNull View sheet, int newState) {
        logger.debug("WFR_BottomSheet: bottom sheet state changed to " + newState);

        cancelAutoHideTimer();

        if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_EXPANDED) {
            // A hidden panel reports height 0.
            postBottomSheetHeight(isViewVisible());

            String drawerState = newState == BottomSheetBehavior.STATE_EXPANDED ? "opened" : "closed";
            AnalyticsLogger.logCustomProperty("wait_for_ride_drawer_interaction", MParticle.EventType.Navigation, new HashMap<String, String>() {{
                put("interaction_type", drawerInteractionType);
                put("drawer_state", drawerState);
            }});

            drawerInteractionType = "swipe";
        }
    }

    private void cancelAutoHideTimer() {
        logger.debug("WFR_BottomSheet: dispose bottom sheet autohide timer");
        if (autoHideTimer != null) {
            autoHideTimer.dispose();
        }
        autoHideTimer = null;
    }

    private void postBottomSheetHeight(boolean isVisible) {
        // Reports the view's bottom height when visible and 0 otherwise, with the visibility flag.
        postEvent(new CountChangedEvent(isVisible ? getView().getBottomViewHeight() : 0, isVisible));
    }

    private void showReassigningState(String title, String subTitle) {
        // Calls the parent's showView on purpose, because this class overrides showView to do
        // nothing.
        super.showView();
        getView().showReassigning(title, subTitle);
    }

    /**
     * Acts only when the view's current call-driver visibility differs from the request, so
     * repeated draws do not post height events; null is passed as the listener when the button is
     * not wanted.
     */
    private void updateCallDriverLayout(boolean displayCallDriverButton) {
        if (getView().isCallDriverVisible() != displayCallDriverButton) {
            logger.debug("CHECK_NO_SHOW, showCallDriverLayout: " + displayCallDriverButton);
            getView().setCallDriverClickListener(displayCallDriverButton ? createCallDriverListener() : null);
            postBottomSheetHeight(true);
        }
    }

    public void hideCallDriverButton() {
        // INVISIBLE keeps the button's layout space, unlike GONE.
        getView().setCallDriverBtnVisibility(View.INVISIBLE);
    }

    public void onDriverPopupShown() {
        logger.debug("onDriverPopupShown");
        // Re-arms the call-driver guard so the next click posts a SupplierEvent again.
        callDriverClicked = false;
    }

    public boolean isNoShowNotified() {
        return noShowNotified;
    }

    public void onRideFinished() {
        // Hides the panel before the button and popup, so those two calls act on the already reset
        // view.
        hideView();

        // Hide the "Call Driver" button
        hideCallDriverButton();

        // Hide the QR scanner popup, if it is visible
        setScanPopupShown(false);
    }

    @Override
    public void hideView() {
        // The view is reset before the parent hides it.
        getView().resetView();
        getView().hideKeyboardDelayed();
        super.hideView();

        // Posts FlagEvent(false) on the application event bus after stopping any auto-hide.
        cancelAutoHideTimer();
        ViaRiderApplication.getInstance().getEventBus().post(new FlagEvent(false));
        if (hiddenView != null) {
            hiddenView.setVisibility(View.GONE);
        }

        // rideId and etaDescription are kept, so hasEtaDescription can still be true after hiding.
        pickupLocation = null;
        distance = null;
        passengerCount = 0;

        // Reset the Van Info when the view is hidden
        getView().resetVanInfo();
        // Posts height 0, then clears the scan flag, which setScanPopupShown itself never sets
        // back to false.
        postBottomSheetHeight(false);
        scanPopupShown = false;
    }

    public CustomButton getBoardRideButton() {
        return getView().getBoardRideButton();
    }

    public CustomButton getCancelRideButton() {
        return getView().getCancelRideButton();
    }

    public String getEtaDescription() {
        return etaDescription;
    }

}
