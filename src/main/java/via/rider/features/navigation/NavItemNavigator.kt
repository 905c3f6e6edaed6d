/*
 * Turns a NavItem into an action: external items go to AppLauncher, and remote ticket items start
 * RemoteTicketsActivity with their response and proposal details.
 */
package via.rider.features.navigation

import via.rider.activities.ViaRiderBaseActivity
import via.rider.activities.tickets.RemoteTicketsActivity
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.util.AppLauncher

class NavItemNavigator {
  /**
   * Null or any other subtype matches no branch, so nothing happens.
   */
  fun navigate(activity: ViaRiderBaseActivity, navigationItem: NavItem?) {
    when {
      navigationItem is ExternalAppsNavItem ->
        AppLauncher.openApp(
          activity,
          navigationItem.packageName,
          navigationItem.webUrl
        )

      // Builds the activity intent from the response's title, URL and allowed script domains, plus
      // the item's request, proposal and timing fields.
      navigationItem is RemoteTicketsNavItem -> activity.startActivityDefault(
        RemoteTicketsActivity.createIntent(
          activity.baseContext,
          RemoteTicketsActivity.IntentData(
            navigationItem.response.title,
            navigationItem.response.url,
            navigationItem.response.javaScriptAllowedDomains,
            screenSource = AccessFromScreenEnum.Booking,
            requestId = navigationItem.requestId,
            // a missing proposal id is passed on as the text "null"
            proposalId = navigationItem.proposalId.toString(),
            proposalUUID = navigationItem.proposalUUID,
            scheduledForNow = navigationItem.scheduledForNow
          )
        )
      )
    }
  }
}
