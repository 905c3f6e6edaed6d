/*
 * Logs a side-menu item tap, recording the drawer item's type and whether the rider is boarded.
 */
package via.rider.analytics.logs.menu

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.model.NavigationDrawerItem

class SideMenuItemClickEvent(
    drawerItem: NavigationDrawerItem,
    isRideStatusBoarded: Boolean
) : ConsentAwareAnalyticsLog() {
    override fun getName(): String = "sidemenu_item_click"
    init {
        parameters["item_name"] = drawerItem.type
        // The boarded flag is stored as the text Yes or No.
        parameters["while_in_ride"] = if (isRideStatusBoarded) "Yes" else "No"
    }
}
