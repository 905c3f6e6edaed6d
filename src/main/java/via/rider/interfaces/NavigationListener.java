/*
 * Reports which navigation drawer item was picked, paired with its backend menu item, and when the
 * drawer closes.
 */
package via.rider.interfaces;

import via.rider.frontend.entity.rider.dynamicmenu.MenuItem;
import via.rider.model.NavigationDrawerItem;

public interface NavigationListener {
    void onNavigationItemSelected(NavigationDrawerItem item, MenuItem backendItem);
    void onDrawerClosed();
}
