/*
 * Starts a camera card scan when run as a callback. execute asks for the camera permission, and
 * both outcomes go to openCardScanner with a flag. If the permission is granted, it logs a
 * scan-click analytics event, hides the keyboard and opens the card.io scanner for a result. If it
 * is refused, it shows a dialog that points the user to the system settings instead.
 */
package via.rider.features.payments

import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import io.card.payment.CardIOActivity
import ridewithvia.mts.maricopamet.R
import via.rider.activities.ViaRiderBaseActivity
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.logs.billing.ScanCreditCardClickEvent
import via.rider.infra.utils.KeyboardUtils
import via.rider.interfaces.payments.VoidCallback
import via.rider.util.ViaPermission
import via.rider.util.showDialogAskPermissionsFromSettings

@StabilityInferred(parameters = 0)
class CommonCreditCardScanListener(private val activity: ViaRiderBaseActivity) : VoidCallback {
    override fun execute() {
        activity.permissionHelper.requestPermissions(
            arrayOf(ViaPermission.Camera),
            onPermissionGranted = { openCardScanner(true) },
            onPermissionNotGranted = { openCardScanner(false) }
        )
    }

    private fun openCardScanner(isCameraAllowed: Boolean) {
        if (isCameraAllowed) {
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(ScanCreditCardClickEvent())
            KeyboardUtils.hideKeyboard(activity)
            val intent = Intent(activity, CardIOActivity::class.java)
            // These card.io extras turn off manual entry and the confirmation step, ask it to read
            // the expiry date too, and hide its logo, so a result comes straight from the camera
            // scan.
            intent.putExtra("io.card.payment.suppressManual", true)
            intent.putExtra("io.card.payment.scanExpiry", true)
            intent.putExtra("io.card.payment.suppressConfirmation", true)
            intent.putExtra("io.card.payment.hideLogo", true)
            intent.putExtra("io.card.payment.intentSenderIsPayPal", false)
            activity.startActivityForResultDefault(intent, 3)
        } else {
            val permissionDeniedMessage = activity.getString(R.string.permission_camera_prompt)
            activity.showDialogAskPermissionsFromSettings(permissionDeniedMessage)
        }
    }
}
