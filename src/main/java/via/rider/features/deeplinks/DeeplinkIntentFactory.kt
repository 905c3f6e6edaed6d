/*
 * Builds the intent that opens the web login screen from an incoming deeplink. It loads the login
 * integration, appends the deeplink's query string to the integration's proxy redirect URL, and
 * adds the title, SSO and integration extras that the web-view screens read. The incoming intent
 * is only read, and a new intent is returned.
 */
package via.rider.features.deeplinks

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.internal.StabilityInferred

import ridewithvia.mts.maricopamet.R

import via.rider.activities.WebLoginActivity
import via.rider.frontend.entity.rider.configurations.Integration
import via.rider.util.login.LoginFlow

@StabilityInferred(parameters = 1)
class DeeplinkIntentFactory() {
    fun buildWebLoginIntent(context: Context, intent: Intent): Intent {
        // The integration is loaded again on every call, so a change to the login configuration
        // takes effect on the next deeplink.
        val integration: Integration =
            LoginFlow.LoginConfig().loadConfiguration().integration
        // When the incoming intent has no data URI, the safe call gives null and the concatenation
        // produces the redirect base followed by "?null".
        val redirectURL: String = integration.getProxyWebUrlRedirect() + "?" + intent.getData()?.query
        val loginIntent = Intent(context, WebLoginActivity::class.java)
        // Combining NEW_TASK with CLEAR_TASK removes the existing task, so the login screen starts
        // as the only activity in a fresh task.
        loginIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        loginIntent.setData(Uri.parse(redirectURL))
        loginIntent.putExtra(
            "via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE",
            context.getString(R.string.log_in_title)
        )
        loginIntent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_IS_SSO_LOGIN_RESULT", true)
        loginIntent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_RESPONSE_MODE", true)
        // This extra carries the bare proxy redirect, without the appended query that the data URI
        // has.
        loginIntent.putExtra(
            "via.rider.activities.BaseWebViewActivity.EXTRA_REDIRECT_URL",
            integration.getProxyWebUrlRedirect()
        )
        loginIntent.putExtra(
            "via.rider.activities.WebLoginActivity.EXTRA_INTEGRATION_NAME",
            integration.getWebIntegrationType()
        )
        loginIntent.putExtra(
            "via.rider.activities.WebLoginActivity.EXTRA_INTEGRATION_TYPE",
            integration.getWebIntegrationType()
        )
        return loginIntent
    }
}
