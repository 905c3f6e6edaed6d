/*
 * Switches the attribution SDK on or off. Enabling first undoes a previous stop and then starts
 * with the key from resources; disabling calls stop(true). No state is kept here, because the SDK
 * singleton holds it.
 */
package via.rider.analytics.usecase

import android.content.Context
import com.appsflyer.AppsFlyerLib
import ridewithvia.mts.maricopamet.R

class AppsFlyerTrackingController {
    fun setTrackingEnabled(context: Context, isTrackingEnabled: Boolean) {
        val appsFlyer = AppsFlyerLib.getInstance()
        if (isTrackingEnabled) {
            // Right after stop(false) is called, it's possible to start it again
            if (appsFlyer.isStopped) {
                appsFlyer.stop(false, context)
            }
            appsFlyer.start(context, context.resources.getString(R.string.appsflyer_dev_key))
        } else {
            appsFlyer.stop(true, context)
        }
    }
}
