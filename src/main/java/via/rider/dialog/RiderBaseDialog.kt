/*
 * Shows the dialog only when the Validator2 isValid() check passes; otherwise show() does nothing.
 */
package via.rider.dialog

import android.app.Activity
import via.rider.infra.dialog.BaseDialog
import via.rider.interfaces.Validator2

abstract class RiderBaseDialog(activity: Activity, themeResId: Int) : BaseDialog(activity, themeResId), Validator2 {

    override fun show() {
        if (isValid()) super.show()
    }
}
