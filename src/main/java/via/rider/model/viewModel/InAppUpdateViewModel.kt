/*
 * Asks Play's AppUpdateManager whether an update exists. When an immediate update is allowed, it
 * logs an impression, logs an "update" action, presses the neutral button on the dialog listener,
 * and hands the update info to an AppUpdateListener. When no update is available or the check
 * fails, the listener gets onUpdateDismissed. An available update that cannot be immediate gets no
 * listener call at all. accessFromScreen is shared state: checkForUpdates sets it before the
 * analytics calls read it, so anything logged before a check reports NotAvailable.
 * continueUpdateInProgress resumes a developer-triggered update that is already running.
 */
package via.rider.model.viewModel

import android.app.Application
import android.content.DialogInterface
import androidx.lifecycle.AndroidViewModel
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.mparticle.MParticle
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.AppUpdateListener

class InAppUpdateViewModel(application: Application) : AndroidViewModel(application) {
    private val logger = ViaLogger.getLogger(InAppUpdateViewModel::class.java)
    /**
     * Screen value attached to every analytics event sent here; it stays NotAvailable until a
     * check finds an immediate update, unless a caller sets it.
     */
    var accessFromScreen: AccessFromScreenEnum = AccessFromScreenEnum.NotAvailable


    /**
     * Logs the action first, then simulates a click of buttonType on the listener; with a null
     * listener only the log happens.
     */
    private fun handleDialogAction(
        inAppUpdateActionAnalyticsLog: String,
        onDialogClickListener: DialogInterface.OnClickListener?,
        buttonType: Int
    ) {
        logUpdateAction(inAppUpdateActionAnalyticsLog)
        onDialogClickListener?.let {
            // The dialog argument is always null, so a listener must not dereference it.
            onDialogClickListener.onClick(null, buttonType)
        }
    }
/**
 * Asynchronous: results reach the caller only through the Task listeners below, which call
 * onAppUpdateListener and the dialog listener later, never through a return value.
 */
fun checkForUpdates(
    appUpdateManager: AppUpdateManager,
    accessFrom: AccessFromScreenEnum,
    onDialogClickListener: DialogInterface.OnClickListener?,
    onAppUpdateListener: AppUpdateListener
) {
    val appUpdateInfoTask = appUpdateManager.appUpdateInfo

    appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                logger.info("IMMEDIATE Update is available")
                // Set before logging so the impression and the following "update" action both
                // carry this screen.
                accessFromScreen = accessFrom
                logUpdateImpression()
                // Runs before onUpdateAvailable, so the dialog listener is notified before the
                // caller learns an update is available.
                onImmediateUpdateClick(onDialogClickListener)
                onAppUpdateListener.onUpdateAvailable(appUpdateInfo, AppUpdateType.IMMEDIATE)

            } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // No listener call here, so the caller gets neither onUpdateAvailable nor
                // onUpdateDismissed for a flexible-only update.
                logger.info("FLEXIBLE Update is available, but not supported yet")
            }
        } else {
            logger.info("Update is not available")
            onAppUpdateListener.onUpdateDismissed()
        }
    }.addOnFailureListener { e ->
        logger.warning("In App update On Failure Listener called with exception ", e)
        // A failed check gives the caller the same callback as when no update is available.
        onAppUpdateListener.onUpdateDismissed()
    }
}

    /**
     * Calls onUpdateAvailable with IMMEDIATE only when Play reports a developer-triggered update
     * already in progress; in any other state, or on failure, the listener hears nothing.
     */
    fun continueUpdateInProgress(appUpdateManager: AppUpdateManager, onAppUpdateListener: AppUpdateListener) {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                onAppUpdateListener.onUpdateAvailable(appUpdateInfo, AppUpdateType.IMMEDIATE)
            }
        }
    }

    fun onImmediateUpdateClick(onDialogClickListener: DialogInterface.OnClickListener?) {
        // Same "update" log as onPositiveClick, but the listener receives BUTTON_NEUTRAL instead
        // of BUTTON_POSITIVE.
        handleDialogAction("update", onDialogClickListener, DialogInterface.BUTTON_NEUTRAL)
    }

    fun onCancelClick(onDialogClickListener: DialogInterface.OnClickListener?) {
        handleDialogAction("cancel", onDialogClickListener, DialogInterface.BUTTON_NEGATIVE)
    }

    fun onPositiveClick(onDialogClickListener: DialogInterface.OnClickListener?) {
        handleDialogAction("update", onDialogClickListener, DialogInterface.BUTTON_POSITIVE)
    }

    /**
     * Sends the action and the current accessFromScreen value as attributes of a Navigation event;
     * for example, after a check from screen S, onCancelClick logs action "cancel" with S's value.
     */
    fun logUpdateAction(action: String) {
        val attrs = hashMapOf("action" to action, "access_from_screen" to accessFromScreen.value)
        AnalyticsLogger.logCustomProperty(
            "force_update_notification_action",
            MParticle.EventType.Navigation,
            attrs
        )
    }

    /**
     * Same event shape but with no action attribute; checkForUpdates sends it once for each check
     * that finds an immediate update.
     */
    fun logUpdateImpression() {
        val attrs = hashMapOf("access_from_screen" to accessFromScreen.value)
        AnalyticsLogger.logCustomProperty(
            "force_update_notification_impression",
            MParticle.EventType.Navigation,
            attrs
        )
    }
}
