package via.rider.analytics.logs.app

import android.content.Intent
import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Logged on every app launch: whether a rider is signed in and whether a link opened the app.
 */
class AppLaunchedAnalyticsLog(
    isLoggedIn: Boolean,
    launchIntent: Intent?,
) : ConsentAwareAnalyticsLog() {

    override fun getName(): String = "app_launched"

    init {
        parameters["logged_in"] = isLoggedIn.toYesNo()
        parameters["opened_from_link"] = (launchIntent?.data != null).toYesNo()
    }
}
