/*
 * Signs in the stored rider, starts the launcher activity and waits up to thirty seconds for the
 * splash to start the map activity. It then checks the server's log for five startup calls, opens
 * the home screen and looks for four labels in its side menu.
 */
package via.rider.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import via.rider.activities.MapActivityKt;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.SideMenu;
import via.rider.testhost.StandInServer;

/**
 * A signed-in rider starts the app with a connection; the splash loads the startup data from
 * the server and opens the home screen, whose side menu holds the city's items.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLoadsStartupDataTest {
    @Test
    public void splashLoadsStartupDataAndOpensHomeWithCityMenu() {
        // The log size before this run is passed to every served() check below as its third
        // argument.
        int before = StandInServer.requests().size();
        StandInServer.signInStoredRider();

        Activity splash = AppLauncher.start();
        Intent next = AppLauncher.nextStarted(splash, Duration.ofSeconds(30));
        assertNotNull("the splash starts the home screen", next);
        assertEquals(MapActivityKt.class.getName(), next.getComponent().getClassName());
        // Each of the five startup calls must be logged with status 200, and the assertion message
        // names the call that is missing.
        for (String request : new String[] {"POST /ops/rider/city/get", "POST /account/rider/configuration",
                "POST /ops/rider/feature_toggles/get", "POST /account/rider/get", "POST /ops/rider/city/polygon/get"}) {
            assertTrue(request + " reached the server", StandInServer.served(request, 200, before));
        }

        Activity home = AppLauncher.open(next);
        assertFalse(home.isFinishing());
        View menu = SideMenu.open(home);
        // findText walks the menu's view tree depth-first and matches only shown TextViews whose
        // text equals the label exactly.
        for (String item : new String[] {"Ride history", "Favorites", "Billing", "Help center"}) {
            assertNotNull("the side menu shows " + item, AppLauncher.findText(menu, item));
        }
    }
}
