package via.rider.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ridewithvia.mts.maricopamet.R;
import via.rider.activities.MapActivityKt;
import via.rider.features.city.CityManagerProvider;
import via.rider.frontend.entity.location.CityDetails;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.testhost.AppLauncher;

/**
 * A signed-in rider opens the app with no connection: the splash sends them to the home screen, which
 * opens over the city stored on an earlier run and says that there is no connection.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void signedInRiderOfflineGetsHomeScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RepositoriesContainer.getInstance().getCredentialsRepository().saveCredentials(1234L, "rider-token");
        CityManagerProvider.get().setCityInfo(new CityDetails(1L, "Test City", new ViaLatLng(40.71, -74.0),
                new ViaLatLng(40.6, -74.1), new ViaLatLng(40.8, -73.9)));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // The splash loads on background threads and leaves after its exit animation's delay.
        Activity splash = AppLauncher.start();
        Intent next = AppLauncher.nextStarted(splash, Duration.ofSeconds(10));
        assertNotNull("the splash starts the home screen", next);
        assertEquals(MapActivityKt.class.getName(), next.getComponent().getClassName());

        Activity home = AppLauncher.open(next);
        assertFalse(home.isFinishing());
        assertTrue(home.findViewById(R.id.drawerLayout).isShown());
        // (The host has no Google Play services, so their availability dialog shows beside it.)
        boolean noticeShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tvDialogMessage);
            noticeShown |= dialog.isShowing() && message != null
                    && app.getString(R.string.no_connection_error).contentEquals(message.getText());
        }
        assertTrue("the home screen says that there is no connection", noticeShown);
    }
}
