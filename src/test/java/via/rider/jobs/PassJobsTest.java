package via.rider.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ridewithvia.mts.maricopamet.R;
import via.rider.activities.MapActivity;
import via.rider.activities.ViaPassActivity;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.Screen;
import via.rider.testhost.SideMenu;
import via.rider.testhost.StandInServer;

/**
 * The pass. The side menu's pass item opens the pass screen with the options of the rider's
 * account; an option's details come from the server and its purchase button buys it, unpaid unless
 * the test accepts payments.
 */
@RunWith(RobolectricTestRunner.class)
public class PassJobsTest {
    private static final Duration WAIT = Duration.ofSeconds(15);
    @After
    public void dropThePass() {
        StandInServer.acceptPayments(false);
        StandInServer.call("POST", "/stand-in/pass", "{\"email\":\"" + StandInServer.RIDER_EMAIL + "\"}");
    }

    /** The rider picks the monthly pass, buys it, and the screen shows it active. */
    @Test
    public void passBoughtShowsActive() {
        ViaPassActivity pass = openPassDetails();
        StandInServer.acceptPayments(true);
        int before = StandInServer.requests().size();
        Screen.tap(pass.findViewById(R.id.btnPurchase));
        assertTrue(Screen.waitFor(() -> Screen.dialogShows("Monthly pass purchased"), WAIT));
        assertTrue(StandInServer.served("POST /account/rider/purchase/make", 200, before));
        Screen.dialog().dismiss();
        assertTrue("the active pass shows", Screen.waitFor(() -> pass.findViewById(R.id.tvSubscriptionTitle) != null
                && Screen.shows(pass.getWindow().getDecorView(), "Renews every 30 days"), WAIT));
        assertTrue(Screen.shows(pass.getWindow().getDecorView(), "Monthly pass"));
    }

    /** Refused: the payment doesn't go through; the screen says so and the options stay. */
    @Test
    public void passUnpaidShowsTheError() {
        ViaPassActivity pass = openPassDetails();
        int before = StandInServer.requests().size();
        Screen.tap(pass.findViewById(R.id.btnPurchase));
        assertTrue(Screen.waitFor(() -> Screen.dialogShows("The payment of $40.00 was declined"), WAIT));
        assertTrue(StandInServer.served("POST /account/rider/purchase/make", 400, before));
        assertTrue("the purchase can be tried again", pass.findViewById(R.id.btnPurchase).isEnabled());
    }

    /** Auto-renew: the rider turns the active pass's auto-renew on and confirms; the server keeps it on. */
    @Test
    public void passAutoRenewSwitchReachesTheServer() {
        ViaPassActivity pass = openActivePass();
        int before = confirmAutoRenew(pass);
        assertTrue(Screen.waitFor(() -> StandInServer.served("POST /account/rider/subscription/auto_renew", 200, before), WAIT));
        assertTrue(StandInServer.call("POST", "/account/rider/get", HistoryAndPaymentJobsTest.whosAsking(riderId) + "}")
                .path("rider_account").path("auto_renew_subscription").asBoolean());
        assertTrue(Screen.waitFor(() -> pass.getString(R.string.autorenew_is_activated).contentEquals(
                ((android.widget.TextView) pass.findViewById(R.id.tvAutoRenewInfoHeader)).getText()), WAIT));
    }

    /** Refused: the pass ended on the server before the rider turned auto-renew on; the reason shows, the switch goes back off. */
    @Test
    public void passAutoRenewRefusedOnceThePassEnded() {
        ViaPassActivity pass = openActivePass();
        dropThePass();
        int before = confirmAutoRenew(pass);
        assertTrue(Screen.waitFor(() -> Screen.dialogShows("You have no pass to renew automatically"), WAIT));
        assertTrue(StandInServer.served("POST /account/rider/subscription/auto_renew", 400, before));
        assertTrue(!((via.rider.components.CheckableImageView) pass.findViewById(R.id.ivCheckAutoRenew)).isChecked());
    }

    private long riderId;

    /** The rider (paying by card) holds the monthly pass, bought without auto-renew, and opens the pass screen from the side menu. */
    private ViaPassActivity openActivePass() {
        riderId = StandInServer.signInStoredRider();
        HistoryAndPaymentJobsTest.onlyCard(riderId, "4242");
        StandInServer.acceptPayments(true);
        StandInServer.call("POST", "/account/rider/purchase/make", HistoryAndPaymentJobsTest.whosAsking(riderId) + ",\"purchase_option_id\":1}");
        StandInServer.acceptPayments(false);
        MapActivity home = (MapActivity) AppLauncher.openSignedInHome();
        SideMenu.tap(home, "Ride Pass");
        ViaPassActivity pass = AppLauncher.open(AppLauncher.nextStarted(home, WAIT));
        assertTrue(Screen.waitFor(() -> pass.findViewById(R.id.tvAutoRenewInfoHeader) != null
                && Screen.shows(pass.getWindow().getDecorView(), pass.getString(R.string.autorenew_is_deactivated)), WAIT));
        return pass;
    }

    /** Opens the auto-renew switch, taps it and confirms; the number of requests served before the confirmation. */
    private static int confirmAutoRenew(ViaPassActivity pass) {
        Screen.tap(pass.findViewById(R.id.rlAutoRenewInfo));
        View check = pass.findViewById(R.id.ivCheckAutoRenew);
        assertTrue("the switch can be tapped", check.isShown() && check.isEnabled());
        Screen.tap(check);
        String ask = pass.getString(R.string.viapass_autorenew_confirmation_text, "Pass");
        assertTrue(Screen.waitFor(() -> Screen.dialogShows(ask), WAIT));
        int before = StandInServer.requests().size();
        Screen.tap(Screen.dialog().findViewById(R.id.btnPositive));
        return before;
    }

    /** From the home screen's side menu to the monthly pass's details, loaded from the server. */
    private ViaPassActivity openPassDetails() {
        MapActivity home = (MapActivity) AppLauncher.openSignedInHome();
        int before = StandInServer.requests().size();
        SideMenu.tap(home, "Ride Pass");
        Intent next = AppLauncher.nextStarted(home, WAIT);
        assertNotNull("the pass screen opens", next);
        assertEquals(ViaPassActivity.class.getName(), next.getComponent().getClassName());
        ViaPassActivity pass = AppLauncher.open(next);
        View root = pass.getWindow().getDecorView();
        assertTrue("the account's pass options show", Screen.waitFor(() -> Screen.shows(root, "Monthly pass"), WAIT));
        assertTrue(StandInServer.served("POST /account/rider/get", 200, before));

        Screen.tap(root, "Monthly pass");
        assertTrue("the option's details show", Screen.waitFor(() -> Screen.shows(root, "Unlimited rides in Maricopa for 30 days")
                && Screen.shows(root, "Not purchased"), WAIT));
        assertTrue(StandInServer.served("POST /account/rider/subscription/get", 200, before));
        return pass;
    }
}
