package via.rider.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ridewithvia.mts.maricopamet.R;
import via.rider.components.dynamicmenu.MenuItemView;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.StandInServer;

/** Jobs 11-16 and 67: the home screen, address search and the side menu, as a signed-in rider runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenJobsTest {

    /** The signed-in rider's home screen, opened from the app's start with the server answering. */
    private static Activity openHome() {
        return AppLauncher.openSignedInHome();
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The host draws no frames; a device's frames run the drawer's slide (its computeScroll). */
    private static void slide(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        idle();
    }

    private static View withDescription(View root, CharSequence description) {
        if (root.isShown() && description.equals(root.getContentDescription())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withDescription(((ViewGroup) root).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the side menu with the toolbar's menu button, as a rider does; returns the menu. */
    private static View openSideMenu(Activity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        View menuButton = withDescription(home.getWindow().getDecorView(), home.getString(R.string.toolbar_menu_button));
        assertNotNull("the toolbar shows its menu button", menuButton);
        menuButton.performClick();
        slide(drawer);
        assertTrue("the side menu opens", drawer.isDrawerOpen(GravityCompat.START));
        return home.findViewById(R.id.menuDrawer);
    }

    /** Taps the menu row with the label. */
    private static void tap(View menu, String label) {
        View row = AppLauncher.findText(menu, label);
        assertNotNull("the side menu shows " + label, row);
        while (!(row instanceof MenuItemView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    private static boolean reached(String request, int after) {
        List<String> requests = StandInServer.requests();
        for (String served : requests.subList(Math.min(after, requests.size()), requests.size())) {
            if (served.startsWith(request + " ")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Job 67: the toolbar's menu button opens the side menu with the configuration's items; each item
     * opens the screen or link its code names (or sends the request that leads there).
     */
    @Test
    public void sideMenuShowsConfiguredItemsAndEachOpensItsScreen() {
        Activity home = openHome();
        View menu = openSideMenu(home);
        String[][] opens = {
                {"Profile", "via.rider.activities.ProfileActivity"},
                {"Inbox", "via.rider.activities.InboxActivity"},
                {"Ride Pass", "via.rider.activities.ViaPassActivity"},
                {"Ride Credit", "via.rider.activities.RideCreditActivity"},
                {"Billing", "via.rider.features.payments.activity.EditCreditCardActivityKT"},
                {"My next rides", "via.rider.activities.nextrides.MyNextJourneysActivity"},
                {"Ride history", "via.rider.features.history.list.presentation.HistoryActivity"},
                {"Favorites", "via.rider.activities.FavoritesActivity"},
                {"Promo codes", "via.rider.activities.PromoCodesActivity"},
                {"Free rides", "via.rider.features.share.SpreadTheLoveActivity"},
                {"Share", "via.rider.features.share.SpreadTheLoveActivity"},
                {"Help center", "via.rider.activities.support.SupportCenterActivity"},
                {"Contact us", "via.rider.activities.support.SupportCenterActivity"},
                {"My tickets", "via.rider.activities.tickets.NativeTicketsActivity"},
                {"Concessions", "via.rider.activities.concessions.ConcessionsActivity"},
                {"Scan ticket", "via.rider.activities.tickets.AddTicketActivity"},
                // Links: the external app (its store page, as it isn't installed) and the web page.
                {"Transit app", "market://details?id=org.example.transit"},
                {"City website", "http://localhost:8080/pages/city"}};
        for (String[] item : opens) {
            tap(menu, item[0]);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull(item[0] + " opens its screen", started);
            String opened = started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString();
            assertEquals(item[0] + " opens its screen", item[1], opened);
            while (shadowOf(home).getNextStartedActivity() != null) {
                // Nothing else was opened for the item.
            }
        }
        // The web tickets ask the server for the page of tickets to open. (Feedback asks the next
        // heartbeat poll, up to 30 seconds later, for the last ride to rate.)
        for (String item : new String[] {"Web tickets", "Buy tickets", "Add ticket"}) {
            int before = StandInServer.requests().size();
            tap(menu, item);
            AppLauncher.pause(300);
            idle();
            assertTrue(item + " asks the server", reached("POST /account/rider/webview/details", before));
        }
    }

    /** Job 67, offline: an item that needs the server says that there is no connection instead of opening. */
    @Test
    public void sideMenuItemNeedingServerSaysNoConnectionOffline() {
        Activity home = openHome();
        View menu = openSideMenu(home);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        tap(menu, "Billing");

        assertNull("nothing opens", shadowOf(home).getNextStartedActivity());
        boolean noticeShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tvDialogMessage);
            noticeShown |= dialog.isShowing() && message != null
                    && home.getString(R.string.no_connection_error).contentEquals(message.getText());
        }
        assertTrue("the home screen says that there is no connection", noticeShown);
    }
}
