/*
 * Runs a kiosk-mode inactivity timeout as a singleton, fed by activity lifecycle callbacks and by
 * emitUserActivity calls. A resume records the activity and starts monitoring when credentials
 * exist. Each activity event restarts a debounce wait, and when that wait elapses a countdown
 * starts and shows a dialog asking whether the user is still there. Countdown expiry, a countdown
 * error or a No answer logs the user out. A logout requested while paused is held in logoutPending
 * until the next resume. The lifecycle callbacks do nothing unless kiosk mode is enabled.
 */
package via.rider.util;

import android.app.Activity;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import via.rider.RiderConsts;
import via.rider.ViaRiderApplication;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.logs.authentication.LogoutSuccessAnalyticsLog;
import via.rider.dialog.KioskModeCountdownDialog;
import via.rider.eventbus.event.PaymentEvent2;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.managers.ConfigManager;
import via.rider.repository.ABTestingRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.repository.RepositoriesContainer;

public class UserInactivityMonitor {
    private static final ViaLogger logger = ViaLogger.getLogger(UserInactivityMonitor.class);
    private static UserInactivityMonitor instance;
    private ViaRiderBaseActivity currentActivity;
    private Disposable userInactivityTimer;
    private Disposable inactivityCountdownTimer;
    private Disposable afterBookingCountdownTimer;
    private Disposable waitAfterBookingTimer;
    private KioskModeCountdownDialog inactivityDialog;
    private KioskModeCountdownDialog pendingDialog;
    /**
     * True from a pause of the tracked activity class until the next resume; while it is set,
     * logout is deferred.
     */
    private boolean paused;
    /**
     * Set when logout was requested while paused; the next onActivityResume completes it instead
     * of restarting monitoring.
     */
    private boolean logoutPending;
    private CredentialsRepository credentialsRepository = RepositoriesContainer.getInstance().getCredentialsRepository();
    private ABTestingRepository abTestingRepository = new ABTestingRepository(ViaRiderApplication.getInstance());
    private RideRepository rideRepository = new RideRepository(ViaRiderApplication.getInstance());

    /**
     * Each emitted value only marks that the user did something; the value itself is never read.
     */
    private final PublishSubject<Long> userActivitySubject = PublishSubject.create();

    private UserInactivityMonitor() {}

    /**
     * Timeout in seconds, from an A/B variable with a constant default. It is read once when the
     * idle observable is built, so a change takes effect only on the next start.
     */
    private int getInactivityTimeoutDuration() {
        return abTestingRepository.getABIntegerVariable(
                "KioskInactivityTimeoutDuration",
                RiderConsts.kioskInactivityTimeoutDuration
        );
    }

    /**
     * Countdown length in seconds, from an A/B variable with a constant default; it is read each
     * time a countdown starts.
     */
    private int getInactivityCountdownDuration() {
        return abTestingRepository.getABIntegerVariable(
                "KioskCountdownDurationAfterInactivity",
                RiderConsts.pageSize
        );
    }

    public static UserInactivityMonitor getInstance() {
        if (instance == null) {
            instance = new UserInactivityMonitor();
        }
        return instance;
    }

    public void onActivityResume(ViaRiderBaseActivity activity) {
        if (!ConfigManager.KioskModeConfig.isKioskModeEnabled()) {
            return;
        }

        logger.debug("onActivityResume " + activity.getClass().getName());
        paused = false;
        this.currentActivity = activity;

        // A logout held back by an earlier pause runs now, before any monitoring restarts.
        if (logoutPending) {
            logout(true);
        } else {
            if (hasActiveSession()) {
                startUserInactivityMonitoring();
            } else {
                // Without credentials the activity is dropped, so emitUserActivity ignores events
                // and no dialog can attach to this activity.
                this.currentActivity = null;
                stopUserInactivityMonitoring();
            }
        }
    }

    public void onActivityPause(Activity activity) {
        if (!ConfigManager.KioskModeConfig.isKioskModeEnabled()) {
            return;
        }

        logger.debug("onActivityPause " + activity.getClass().getName());
        // Matching is by class name, not identity, so pausing another instance of the same
        // activity class also sets paused.
        if (this.currentActivity != null && this.currentActivity.getClass().getName().equals(activity.getClass().getName())) {
            paused = true;
        }
    }

    public void onActivityDestroy(Activity activity) {
        if (!ConfigManager.KioskModeConfig.isKioskModeEnabled()) {
            return;
        }

        logger.debug("onActivityDestroy " + activity.getClass().getName());
        // Here matching is by identity. Monitoring is stopped only while credentials are present,
        // and then the reference is released so the destroyed activity is not used for dialogs or
        // logout.
        if (this.currentActivity != null && this.currentActivity == activity) {
            paused = false;
            if (hasActiveSession()) {
                stopUserInactivityMonitoring();
            }
            this.currentActivity = null;
        }
    }

    private boolean hasActiveSession() {
        return currentActivity != null && credentialsRepository.getCredentials().isPresent();
    }

    public void startUserInactivityMonitoring() {
        logger.debug("startUserInactivityMonitoring");
        // Keeps a single live subscription, so repeated resumes neither stack timers nor reset the
        // current wait.
        if (userInactivityTimer != null && !userInactivityTimer.isDisposed()) {
            return;
        }

        // Subscribing schedules a ping that opens the first debounce window, so idleness is
        // detected even if the user never touches the screen. Each idle emission starts the
        // countdown on the main thread.
        userInactivityTimer = createIdleObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onUserInactive)
                .doOnError(UserInactivityMonitor::logError)
                .doOnSubscribe(this::scheduleActivityPing)
                .subscribe();
    }
    /**
     * Disposes all four timers; each stop does nothing when its timer is absent or already
     * disposed.
     */
    public void stopUserInactivityMonitoring() {
        logger.debug("stopUserInactivityMonitoring");
        stopUserInactivityTimer();
        stopInactivityCountdown();
        stopWaitAfterBooking();
        stopAfterBookingCountdown();
    }

    // Emits once no user activity arrived for the inactivity timeout.
    private Observable<Long> createIdleObservable() {
        // Debounce emits only after the timeout passes with no newer event. With a 60 second
        // timeout, events at 0 s and 30 s give one emission at 90 s, and the next event after that
        // opens a new window.
        return userActivitySubject
                .debounce(getInactivityTimeoutDuration(), TimeUnit.SECONDS)
                .doOnNext(UserInactivityMonitor::onIdle);
    }

    public void emitUserActivity() {
        // Events are dropped unless an activity is tracked and credentials are stored, so the
        // debounce cannot fire for logged-out screens.
        if (!hasActiveSession()) {
            return;
        }
        userActivitySubject.onNext(1L);
    }

    private static void onIdle(Long activityEvent) throws Exception {
        logger.debug("idle");
    }

    private void startInactivityCountdown() {
        logger.debug("startInactivityCountdownTimer");
        // Cancelling a running countdown first means a repeated idle emission restarts the
        // countdown instead of running two at once.
        stopInactivityCountdown();
        int countDownDuration = getInactivityCountdownDuration();

        // doOnSubscribe shows the dialog as the timer starts, so the dialog and the logout timer
        // use the same duration; completion is an automatic logout.
        inactivityCountdownTimer = Completable
                .timer(countDownDuration, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnComplete(UserInactivityMonitor.this::onCountdownExpired)
                .doOnSubscribe(disposable -> showInactivityDialogIfVisible(
                        countDownDuration, disposable))
                .doOnError(UserInactivityMonitor.this::onCountdownError)
                .subscribe();
    }

    private void onUserInactive(Long activityEvent) throws Exception {
        startInactivityCountdown();
    }

    private static void logError(Throwable e) throws Exception {
        logger.debug("error: " + e);
    }

    // Sends a first activity event shortly after subscribing.
    private void scheduleActivityPing(Disposable disposable) throws Exception {
        // The ping goes through emitUserActivity, so it is skipped without an active session, and
        // then no idle window begins until real activity arrives.
        long replayInterval = 100;
        Completable.timer(replayInterval, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnComplete(UserInactivityMonitor.this::emitUserActivity)
                .subscribe();
    }

    private void showInactivityDialogIfVisible(int countDownDuration, Disposable disposable) throws Exception {
        // If the activity is gone or finishing, no dialog is shown, but the timer still runs and
        // logs out on expiry.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            showInactivityDialog(countDownDuration);
        }
    }

    private void onCountdownExpired() throws Exception {
        logout(true);
        logger.debug("startInactivityCountdownTimer, LOGOUT, out of time");
    }

    private void onCountdownError(Throwable e) throws Exception {
        // An error in the countdown is handled like expiry, as an automatic logout.
        logout(true);
        logger.debug("startInactivityCountdownTimer, Error");
    }

    private void showInactivityDialog(int countDownDuration) {
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        inactivityDialog = new KioskModeCountdownDialog(currentActivity, KioskModeCountdownDialog.KioskDialogType.INACTIVITY,
                countDownDuration, new KioskModeCountdownDialog.KioskDialogListener() {
            @Override
            public void onPositiveClicked() {
                // Stopping the countdown before emitting activity keeps the pending expiry from
                // logging out. The emitted event then starts a fresh idle window in the debounce,
                // which is still subscribed.
                stopInactivityCountdown();
                emitUserActivity();
                // Posted as sticky, so a subscriber that registers later still receives the event.
                ViaRiderApplication.getInstance().getEventBus().postSticky(new PaymentEvent2());
                logger.debug("startInactivityCountdownTimer, Confirm: Is Here");
            }

            @Override
            public void onNegativeClicked() {
                // A No answer is recorded as a manual logout for analytics.
                logout(false);
                logger.debug("startInactivityCountdownTimer, LOGOUT, click NO");
            }
        });
        logger.debug("showUserInactivityCountdownDialog");
        AnalyticsLogger.logCustomEvent("kiosk_inactivity_logout_impression");
        showDialogAfterDelay(inactivityDialog);
    }

    public void logout(boolean automatic) {
        // Captured before logoutPending changes so that a deferred logout is tracked only once. A
        // call while paused tracks it and sets the flag; the logout(true) from the next resume
        // then sees the flag and skips tracking, even if the first call was manual.
        boolean alreadyTracked = logoutPending;
        if (paused) {
            logger.debug("logout, wait");
            logoutPending = true;
        } else {
            logger.debug("logout");
            logoutPending = false;
            // Timers stop before the dialogs close and data is cleared, so a countdown cannot fire
            // a second logout during teardown.
            stopUserInactivityMonitoring();
            dismissInactivityDialog();
            dismissPendingDialog();

            if (currentActivity != null && !currentActivity.isFinishing()) {
                DrawableUtils.clearAllDataAndLogout(currentActivity, false);
            }
            // Cleared so that later events and dialogs find no session until the next resume sets
            // an activity.
            currentActivity = null;
        }
        if (!alreadyTracked) {
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new LogoutSuccessAnalyticsLog((automatic ? LogoutSuccessAnalyticsLog.LogoutReason.Auto : LogoutSuccessAnalyticsLog.LogoutReason.Manual)));
        }
    }

    private void showDialogAfterDelay(KioskModeCountdownDialog dialog) {
        // The dialog is shown once the keyboard step completes; if that chain errors, the dialog
        // is still shown.
        hideKeyboardThenDelay()
                .doOnComplete(() -> showDialog(dialog))
                .doOnError(e -> showDialogOnError(dialog, e))
                .subscribe();
    }

    private void showDialog(KioskModeCountdownDialog dialog) throws Exception {
        // Checked again after the delay because the activity may have finished or been released
        // while waiting.
        if (currentActivity != null && !currentActivity.isFinishing() && dialog != null) {
            logger.debug("showDialog success");
            dialog.show();
        }
    }

    private void showDialogOnError(KioskModeCountdownDialog dialog, Throwable e) throws Exception {
        logger.debug("showDialog error: " + e);
        if (currentActivity != null && !currentActivity.isFinishing() && dialog != null) {
            dialog.show();
        }
    }

    private Completable hideKeyboardThenDelay() {
        // When the keyboard is visible it is hidden and the dialog waits 120 ms. Otherwise
        // completion is delivered on the main thread without delay, since dialogs must be shown on
        // the UI thread.
        if (currentActivity != null && !currentActivity.isFinishing() && KeyboardVisibilityUtils.isKeyboardVisible(currentActivity)) {
            KeyboardUtils.hideKeyboard(currentActivity);
            return Completable.timer(120, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
        }
        return Completable.complete().observeOn(AndroidSchedulers.mainThread());
    }

    public void stopWaitAfterBooking() {
        logger.debug("stopWaitAfterBooking");
        // Dispose-and-null makes the stop methods idempotent, so stopUserInactivityMonitoring can
        // run repeatedly.
        if (waitAfterBookingTimer != null && !waitAfterBookingTimer.isDisposed()) {
            waitAfterBookingTimer.dispose();
            waitAfterBookingTimer = null;
        }
    }

    private void stopAfterBookingCountdown() {
        logger.debug("stopAfterBookingCountdownTimer");
        if (afterBookingCountdownTimer != null && !afterBookingCountdownTimer.isDisposed()) {
            afterBookingCountdownTimer.dispose();
            afterBookingCountdownTimer = null;
        }
    }

    private void stopInactivityCountdown() {
        logger.debug("stopInactivityCountdownTimer");
        if (inactivityCountdownTimer != null && !inactivityCountdownTimer.isDisposed()) {
            inactivityCountdownTimer.dispose();
            inactivityCountdownTimer = null;
        }
    }

    private void stopUserInactivityTimer() {
        logger.debug("stopUserInactivityTimer");
        if (userInactivityTimer != null && !userInactivityTimer.isDisposed()) {
            userInactivityTimer.dispose();
            userInactivityTimer = null;
        }
    }

    private void dismissInactivityDialog() {
        if (inactivityDialog != null) {
            inactivityDialog.dismiss();
        }
    }

    private void dismissPendingDialog() {
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
    }


}
