package via.rider.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ridewithvia.mts.maricopamet.R;
import via.rider.activities.PromoCodeActivity;
import via.rider.features.history.details.RideHistoryDetailsActivity;
import via.rider.features.history.list.presentation.HistoryActivity;
import via.rider.testhost.AppLauncher;
import via.rider.testhost.DeviceBrowser;
import via.rider.testhost.GooglePaySheet;
import via.rider.testhost.Screen;
import via.rider.testhost.StandInServer;

/**
 * A signed-in rider's ride and payment history, a past ride's details, and payments
 * (promo codes), each from the app's start through the page that a deep link or push names.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndPaymentJobsTest {
    /** The rider holds no pass after a test (the auto-renew test buys one). */
    @org.junit.After
    public void dropThePass() {
        StandInServer.call("POST", "/stand-in/pass", "{\"email\":\"" + StandInServer.RIDER_EMAIL + "\"}");
    }

    /** The history page lists the rider's finished ride, from the server's payment history. */
    @Test
    public void historyPageListsThePastRide() {
        long riderId = StandInServer.signInStoredRider();
        pastRide(riderId, "Maricopa Station", "Copper Sky Park", 1250);
        int before = StandInServer.requests().size();

        Activity history = openPage("history_page");
        assertEquals(HistoryActivity.class, history.getClass());
        waitFor(history, () -> AppLauncher.findText(history.getWindow().getDecorView(), "Maricopa Station") != null);
        assertTrue(StandInServer.served("POST /ops/rider/payment/history", 200, before));
        assertNotNull(AppLauncher.findText(history.getWindow().getDecorView(), "Copper Sky Park"));
        assertNotNull(AppLauncher.findText(history.getWindow().getDecorView(), "$12.50"));
    }

    /** From the side menu: the toolbar's back arrow closes the history, back to home. */
    @Test
    public void historyBackArrowReturnsHome() {
        long riderId = StandInServer.signInStoredRider();
        pastRide(riderId, "Maricopa Station", "Copper Sky Park", 1250);
        pastRide(riderId, "Pacana Park", "Maricopa City Hall", 875);
        Activity home = AppLauncher.openSignedInHome();
        via.rider.testhost.SideMenu.tap(home, "Ride history");
        Activity history = AppLauncher.open(nextStarted(home, HistoryActivity.class));
        waitFor(history, () -> AppLauncher.findText(history.getWindow().getDecorView(), "Pacana Park") != null);

        View arrow = Screen.withDescription(history.getWindow().getDecorView(), history.getString(R.string.talkback_back));
        assertNotNull("the toolbar shows its back arrow", arrow);
        Screen.tap(arrow);
        assertTrue("the arrow closes the history", history.isFinishing());
        assertTrue("home stays", !home.isFinishing());
    }

    /**
     * Tapping a past ride opens its details, loaded from the server; the rider reports a lost
     * item from the ride's support actions, the report for that ride reaches the server, its answer
     * shows, and the details screen marks the issue as reported.
     */
    @Test
    public void pastRideOpensItsDetails() {
        long riderId = StandInServer.signInStoredRider();
        long rideId = pastRide(riderId, "Pacana Park", "Maricopa City Hall", 875);
        Activity history = openPage("history_page");
        waitFor(history, () -> AppLauncher.findText(history.getWindow().getDecorView(), "Pacana Park") != null);
        int before = StandInServer.requests().size();

        TextView origin = AppLauncher.findText(history.getWindow().getDecorView(), "Pacana Park");
        View card = origin;
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        Screen.tap(card);
        Intent next = nextStarted(history, RideHistoryDetailsActivity.class);
        assertTrue(StandInServer.served("POST /ops/rider/ride/details", 200, before));
        Activity details = AppLauncher.open(next);
        assertEquals(RideHistoryDetailsActivity.class, details.getClass());
        assertNotNull(AppLauncher.findText(details.getWindow().getDecorView(), "Pacana Park"));
        assertNotNull(AppLauncher.findText(details.getWindow().getDecorView(), "Maricopa City Hall"));

        // Reporting an issue with it: the server's support actions for the ride show.
        before = StandInServer.requests().size();
        Screen.tap(Screen.scrollTo(details.findViewById(R.id.tvHistoryDetailsIssueButton)));
        waitFor(details, () -> AppLauncher.findText(details.getWindow().getDecorView(), "I lost an item") != null);
        assertTrue(StandInServer.served("POST /account/rider/live_support/action_list/get", 200, before));
        assertNotNull(AppLauncher.findText(details.getWindow().getDecorView(), "Another issue with this ride"));

        before = StandInServer.requests().size();
        Screen.tap(details.getWindow().getDecorView(), "I lost an item");
        Intent report = nextStarted(details, via.rider.activities.support.SupportActionActivity.class);
        assertTrue(StandInServer.served("POST /account/rider/live_support/action_view/get", 200, before));
        Activity action = AppLauncher.open(report);
        assertNotNull(AppLauncher.findText(action.getWindow().getDecorView(), "Did you leave something behind?"));
        assertNotNull("the ride card names the pick-up", AppLauncher.findText(action.getWindow().getDecorView(), "Pacana Park"));
        before = StandInServer.requests().size();
        Screen.tap(action.getWindow().getDecorView(), "Report a lost item");
        waitFor(action, () -> Screen.dialogShows("The driver will look for your item (ride " + rideId + ")"));
        assertTrue(StandInServer.served("POST /account/rider/live_support/action/execute", 200, before));
        Screen.tap(Screen.dialog().getWindow().getDecorView(), "Done");
        assertTrue(action.isFinishing());
        shadowOf(details).receiveResult(report, shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
        assertNotNull(AppLauncher.findText(details.getWindow().getDecorView(), details.getString(R.string.history_details_issue_reported)));
        assertTrue(!details.findViewById(R.id.tvHistoryDetailsIssueButton).isShown());
    }

    /** A past ride charged to the rider's SEPA account: its details show the amount charged and the account. */
    @Test
    public void pastRidePaidBySepaShowsTheCharge() {
        long riderId = StandInServer.signInStoredRider();
        long sepa = StandInServer.call("POST", "/account/rider/credit_card/add", whosAsking(riderId)
                + ",\"payment_method_details\":{\"payment_method_type\":\"11\",\"is_default\":true}}").path("payment_method_details").path("id").asLong();
        try {
            pastRide(riderId, "Pacana Park", "Maricopa City Hall", 875);
            Activity history = openPage("history_page");
            waitFor(history, () -> AppLauncher.findText(history.getWindow().getDecorView(), "Pacana Park") != null);
            View card = AppLauncher.findText(history.getWindow().getDecorView(), "Pacana Park");
            while (!card.hasOnClickListeners()) {
                card = (View) card.getParent();
            }
            Screen.tap(card);
            Activity details = AppLauncher.open(nextStarted(history, RideHistoryDetailsActivity.class));
            waitFor(details, () -> details.findViewById(R.id.history_cc_negative_value_tv) != null
                    && details.findViewById(R.id.hist_details_cc_negative).getVisibility() == View.VISIBLE);
            TextView charged = (TextView) Screen.scrollTo(details.findViewById(R.id.history_cc_negative_value_tv));
            assertEquals("$8.75", charged.getText().toString());
            assertEquals(details.getString(R.string.history_details_charged_to_sepa),
                    ((TextView) details.findViewById(R.id.history_cc_negative_info_tv)).getText().toString());
        } finally {
            StandInServer.call("POST", "/account/rider/credit_card/remove", whosAsking(riderId) + ",\"payment_method_id\":" + sepa + "}");
        }
    }

    /** The rider types a promo code on the promo page; the server applies it and says so. */
    @Test
    public void promoCodePageAppliesTheCode() {
        StandInServer.signInStoredRider();
        String shown = enterPromoCode(null, "welcome5");
        assertEquals("Promo code WELCOME5 applied: $5.00 ride credit", shown);
    }

    /** A wrong code (here the one a link brought): the server refuses it and the screen says why. */
    @Test
    public void wrongPromoCodeIsRefused() {
        StandInServer.signInStoredRider();
        assertEquals("This promo code is not valid", enterPromoCode("NOSUCHCODE", null));
    }

    /** An empty code: Done stays off until the rider types one. */
    @Test
    public void emptyPromoCodeCannotBeSent() {
        StandInServer.signInStoredRider();
        Activity promoCodes = openPage("promo_code_page");
        Activity codeEntry = AppLauncher.open(nextStarted(promoCodes, PromoCodeActivity.class));
        assertTrue(!codeEntry.findViewById(R.id.toolbarDone).isEnabled());
        ((EditText) codeEntry.findViewById(R.id.promo_code_et)).setText("MARICOPA10");
        assertTrue(codeEntry.findViewById(R.id.toolbarDone).isEnabled());
    }

    /** Opens the promo page (with a link's code), types the code if given, taps Done; the message shown. */
    private static String enterPromoCode(String linkCode, String typed) {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("page", "promo_code_page").putExtra("promo_code", linkCode);
        return typePromoCode(openPage(launch), typed);
    }

    /** On the promo page's code entry the rider types the code if given and taps Done; the message shown. */
    private static String typePromoCode(Activity promoCodes, String typed) {
        Intent entry = nextStarted(promoCodes, PromoCodeActivity.class);
        Activity codeEntry = AppLauncher.open(entry);
        if (typed != null) {
            ((EditText) codeEntry.findViewById(R.id.promo_code_et)).setText(typed);
        }
        int before = StandInServer.requests().size();
        android.app.Dialog earlier = ShadowDialog.getLatestDialog();
        Screen.tap(codeEntry.findViewById(R.id.toolbarDone));
        assertTrue(codeEntry.isFinishing());
        shadowOf(promoCodes).receiveResult(entry, shadowOf(codeEntry).getResultCode(), shadowOf(codeEntry).getResultIntent());
        waitFor(promoCodes, () -> ShadowDialog.getLatestDialog() != earlier && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StandInServer.served("POST /account/rider/promo_code/apply", typed != null ? 200 : 400, before));
        return messageOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** A voucher that can be redeemed: the billing page's redeem button opens the promo page, which applies the code. */
    @Test
    public void billingPageRedeemsAVoucherCode() {
        long riderId = StandInServer.signInStoredRider();
        onlyCard(riderId, "4444");
        StandInServer.call("POST", "/account/rider/credit_card/add", whosAsking(riderId)
                + ",\"payment_method_details\":{\"payment_method_type\":\"8\",\"supports_redeem\":true}}");
        try {
            Activity billing = openPage("billing_page");
            waitFor(billing, () -> billing.findViewById(R.id.redeem_voucher) != null);
            Screen.tap(Screen.scrollTo(billing.findViewById(R.id.redeem_voucher)));
            Activity promoCodes = AppLauncher.open(nextStarted(billing, via.rider.activities.PromoCodesActivity.class));
            assertEquals("Promo code MARICOPA10 applied: $10.00 ride credit", typePromoCode(promoCodes, "maricopa10"));
        } finally {
            onlyCard(riderId, "4444");
        }
    }

    /** The text of the dialog's message view. */
    private static String messageOf(View root) {
        if (root instanceof TextView && !(root instanceof android.widget.Button) && root.isShown()
                && ((TextView) root).getText().length() > 0) {
            return ((TextView) root).getText().toString();
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                String text = messageOf(((android.view.ViewGroup) root).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * The next rides page opens its calendar at today, whose date shows above the empty list,
     * and lists the rider's upcoming ride from the server; the rider cancels it and confirms, the
     * server cancels it, and the page no longer shows it.
     */
    @Test
    public void nextRidesPageCancelsTheUpcomingRide() {
        long riderId = StandInServer.signInStoredRider();
        noUpcomingRides(riderId);
        ride("upcoming", riderId, "Ak-Chin Pavilion", "Maricopa Library", 900, 2 * 24 * 3600);
        int before = StandInServer.requests().size();
        Activity nextRides = openPage("next_journeys_page");
        // The calendar opens at today, which has no ride: the label above the empty list names today.
        String today = via.rider.util.DateUtils2.formatDate(new java.util.Date());
        waitFor(nextRides, () -> nextRides.findViewById(R.id.tvRideDate).isShown()
                && today.equals(((TextView) nextRides.findViewById(R.id.tvRideDate)).getText().toString()));
        showList(nextRides);
        waitFor(nextRides, () -> AppLauncher.findText(nextRides.getWindow().getDecorView(), "Ak-Chin Pavilion") != null);
        assertTrue(StandInServer.served("POST /ops/rider/ride/prescheduled/recurring/get", 200, before));
        assertNotNull(AppLauncher.findText(nextRides.getWindow().getDecorView(), "Maricopa Library"));
        assertNotNull(AppLauncher.findText(nextRides.getWindow().getDecorView(), "$9.00"));

        before = StandInServer.requests().size();
        cancelRide(nextRides, "Ak-Chin Pavilion");
        waitFor(nextRides, () -> AppLauncher.findText(nextRides.getWindow().getDecorView(), "Ak-Chin Pavilion") == null);
        assertTrue(StandInServer.served("POST /ops/rider/proposal/prescheduled/recurring/cancel", 200, before));
    }

    /**
     * The next rides calendar shows each date under its own weekday: today's date (tappable, in
     * the month shown) stands under the weekday bar's label of today's weekday.
     */
    @Test
    public void nextRidesCalendarShowsTodayUnderItsWeekday() {
        StandInServer.signInStoredRider();
        Activity nextRides = openPage("next_journeys_page");
        java.util.Date now = new java.util.Date();
        String day = new java.text.SimpleDateFormat("dd", java.util.Locale.getDefault()).format(now);
        View calendar = nextRides.findViewById(R.id.rvCalendar);
        View[] cell = new View[1];
        // The shown, tappable cell of the month on screen (the pages beside it and the other
        // months' days in its grid show the same numbers).
        waitFor(nextRides, () -> (cell[0] = AppLauncher.findText(calendar, day, view -> {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            int[] from = new int[2];
            calendar.getLocationOnScreen(from);
            return view.getId() == R.id.tvCalendarDayDate && ((View) view.getParent()).hasOnClickListeners()
                    && at[0] >= from[0] && at[0] < from[0] + calendar.getWidth();
        })) != null);
        TextView weekday = AppLauncher.findText(nextRides.findViewById(R.id.llWeekdaysBar),
                new java.text.SimpleDateFormat("EEE", java.util.Locale.getDefault()).format(now));
        int[] at = new int[2];
        weekday.getLocationOnScreen(at);
        int column = at[0];
        cell[0].getLocationOnScreen(at);
        int middle = at[0] + cell[0].getWidth() / 2;
        assertTrue(day + " at x " + middle + ", " + weekday.getText() + " from " + column,
                middle >= column && middle < column + weekday.getWidth());
    }

    /**
     * A rider with two upcoming rides cancels one from the next rides list; back on the calendar,
     * it has the same month pages as before, none of them twice.
     */
    @Test
    public void nextRidesCalendarKeepsItsMonthsAfterACancel() {
        long riderId = StandInServer.signInStoredRider();
        noUpcomingRides(riderId);
        ride("upcoming", riderId, "Ak-Chin Pavilion", "Maricopa Library", 900, 2 * 24 * 3600);
        ride("upcoming", riderId, "Pacana Park", "Maricopa City Hall", 875, 3 * 24 * 3600);
        Activity nextRides = openPage("next_journeys_page");
        androidx.recyclerview.widget.RecyclerView calendar = nextRides.findViewById(R.id.rvCalendar);
        showList(nextRides);
        waitFor(nextRides, () -> AppLauncher.findText(nextRides.getWindow().getDecorView(), "Ak-Chin Pavilion") != null);
        int months = calendar.getAdapter().getItemCount();

        int before = StandInServer.requests().size();
        cancelRide(nextRides, "Ak-Chin Pavilion");
        waitFor(nextRides, () -> AppLauncher.findText(nextRides.getWindow().getDecorView(), "Ak-Chin Pavilion") == null
                && AppLauncher.findText(nextRides.getWindow().getDecorView(), "Pacana Park") != null);
        assertTrue(StandInServer.served("POST /ops/rider/proposal/prescheduled/recurring/cancel", 200, before));
        Screen.tap(((com.google.android.material.tabs.TabLayout) nextRides.findViewById(R.id.tabs)).getTabAt(0).view);
        waitFor(nextRides, calendar::isShown);
        assertEquals("the calendar's month pages", months, calendar.getAdapter().getItemCount());
    }

    /** Taps the card's cancel button and confirms in the dialog that asks. */
    private static void cancelRide(Activity nextRides, String pickup) {
        Screen.tap(rowOf(nextRides, pickup).findViewById(R.id.tvCancelRide));
        String confirm = nextRides.getString(R.string.cancel_ride_yes);
        waitFor(nextRides, () -> Screen.dialogShows(confirm));
        Screen.tap(Screen.dialog().getWindow().getDecorView(), confirm);
    }

    /**
     * The rider edits the time of a ride four days ahead from the next rides page: the picker
     * lists the server's time slots with the ride's own checked, the slot an hour later on its day moves
     * the ride's pick-up on the server, and the next rides page shows the ride's new time.
     */
    @Test
    public void upcomingRideTimeIsEdited() {
        long riderId = StandInServer.signInStoredRider();
        noUpcomingRides(riderId);
        double now = System.currentTimeMillis() / 1000.0;
        long slotAt = ((long) now / 1800 + 4 * 48) * 1800; // a time slot's opening, four days ahead
        long rideId = ride("upcoming", riderId, "Rancho El Dorado", "Maricopa High School", 700, slotAt - now);
        Activity nextRides = openPage("next_journeys_page");
        showList(nextRides);
        waitFor(nextRides, () -> AppLauncher.findText(nextRides.getWindow().getDecorView(), "Rancho El Dorado") != null);
        String timeBefore = pickupTimeOf(nextRides, "Rancho El Dorado");
        Screen.tap(Screen.scrollTo(rowOf(nextRides, "Rancho El Dorado").findViewById(R.id.tvEditScheduledRide)));
        Intent edit = nextStarted(nextRides, via.rider.activities.SchedulePickerActivity.class);
        Activity picker = AppLauncher.open(edit);
        android.widget.RadioGroup slots = picker.findViewById(R.id.rgTimeslots);
        waitFor(picker, () -> slots.getCheckedRadioButtonId() != View.NO_ID);
        View own = picker.findViewById(slots.getCheckedRadioButtonId());
        assertEquals("the ride's own slot shows checked", slotAt, (long) (Long) own.getTag());
        View later = slots.getChildAt(slots.indexOfChild(own) + 2);
        Screen.tap(Screen.scrollTo(later));
        long chosen = (Long) later.getTag();
        int before = StandInServer.requests().size();
        Screen.tap(picker.findViewById(R.id.btnSetTime));
        waitFor(picker, picker::isFinishing);
        assertTrue(StandInServer.served("POST /ops/rider/proposal/prescheduled/recurring/edit", 200, before));
        long moved = -1;
        for (com.fasterxml.jackson.databind.JsonNode upcoming : StandInServer.call("POST", "/ops/rider/ride/prescheduled/recurring/get",
                whosAsking(riderId) + "}").path("prescheduled_recurring_series_rides")) {
            if (upcoming.path("id").asLong() == rideId) {
                moved = upcoming.path("prescheduled_recurring_series_ride_details").path("opening_timeslot_ts").asLong();
            }
        }
        assertEquals(chosen, moved);
        // The edited ride goes back to the next rides page, whose card shows its new pick-up time.
        shadowOf(nextRides).receiveResult(edit, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String newTime = via.rider.util.DateUtils2.formatTime(chosen);
        assertTrue(timeBefore, !timeBefore.contains(newTime));
        waitFor(nextRides, () -> pickupTimeOf(nextRides, "Rancho El Dorado").contains(newTime));
    }

    /** The card of the next rides page that shows the given pick-up place. */
    private static View rowOf(Activity nextRides, String pickup) {
        View row = AppLauncher.findText(nextRides.getWindow().getDecorView(), pickup);
        while (row.findViewById(R.id.tvEditScheduledRide) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The pick-up time shown on that card ("" while no card shows the place). */
    private static String pickupTimeOf(Activity nextRides, String pickup) {
        if (AppLauncher.findText(nextRides.getWindow().getDecorView(), pickup) == null) {
            return "";
        }
        View row = rowOf(nextRides, pickup);
        View title = row.findViewById(R.id.tvPickupTimeInTitle);
        return String.valueOf(((TextView) (title.isShown() ? title : row.findViewById(R.id.tvPickupTimeInBody))).getText());
    }

    /** The billing page shows the rider's cards; the rider removes one and the server removes it. */
    @Test
    public void billingPageRemovesACard() {
        long riderId = StandInServer.signInStoredRider();
        addCard(riderId, "4444", false);
        addCard(riderId, "1881", false);
        Activity billing = openPage("billing_page");
        int before = StandInServer.requests().size();
        removeCard(billing, "1881");
        waitFor(billing, () -> AppLauncher.findText(billing.getWindow().getDecorView(), "1881") == null);
        assertTrue(StandInServer.served("POST /account/rider/credit_card/remove", 200, before));
        assertNotNull(AppLauncher.findText(billing.getWindow().getDecorView(), "4444"));
    }

    /** A refused removal (the rider's only card): the server's reason shows and the card stays. */
    @Test
    public void removingTheOnlyCardIsRefused() {
        long riderId = StandInServer.signInStoredRider();
        onlyCard(riderId, "5100");
        Activity billing = openPage("billing_page");
        android.app.Dialog confirmation = removeCard(billing, "5100");
        waitFor(billing, () -> ShadowDialog.getLatestDialog() != confirmation && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("You can't remove your only payment method", messageOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertNotNull(AppLauncher.findText(billing.getWindow().getDecorView(), "5100"));
    }

    /**
     * Another default: from the billing page the rider opens the personal profile's methods
     * and picks the other card; the server keeps it as the default and the billing page shows it.
     */
    @Test
    public void billingPageMakesAnotherCardTheDefault() {
        long riderId = StandInServer.signInStoredRider();
        long other = twoCards(riderId, false, false);
        Activity billing = openPage("billing_page");
        int before = StandInServer.requests().size();
        Intent change = personalMethods(billing);
        Activity methods = chooseDefault(AppLauncher.open(change));
        waitFor(methods, methods::isFinishing);
        assertTrue(StandInServer.served("POST /account/rider/persona/update", 200, before));
        assertEquals(other, StandInServer.call("POST", "/account/rider/get", whosAsking(riderId) + "}").path("personas")
                .path("personas").path(0).path("default_payment_method_id").asLong());
        shadowOf(billing).receiveResult(change, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
        waitFor(billing, () -> AppLauncher.findText(billing.findViewById(R.id.rvPaymentDefaults), "2222") != null);
    }

    /** Auto-refill with the new default: the rider declines it on the prompt and the server turns it off. */
    @Test
    public void newDefaultCardAsksAboutAutoRefill() {
        long riderId = StandInServer.signInStoredRider();
        twoCards(riderId, true, false);
        Activity methods = chooseDefault(AppLauncher.open(personalMethods(openPage("billing_page"))));
        String ask = methods.getString(R.string.edit_card_enable_autorefill_for_new_default);
        waitFor(methods, () -> Screen.dialogShows(ask));
        int before = StandInServer.requests().size();
        Screen.tap(Screen.dialog().findViewById(R.id.btnNegative));
        waitFor(methods, methods::isFinishing);
        assertTrue(StandInServer.served("POST /account/rider/credit/autorefill", 200, before));
        assertTrue(!StandInServer.call("POST", "/account/rider/get", whosAsking(riderId) + "}").path("rider_account")
                .path("account_balance").path("do_auto_refill").asBoolean());
    }

    /** Auto-renew with the new default: the rider's pass renews itself; the rider turns it off on the prompt and the server does. */
    @Test
    public void newDefaultCardAsksAboutAutoRenew() {
        long riderId = StandInServer.signInStoredRider();
        twoCards(riderId, false, true);
        Activity methods = chooseDefault(AppLauncher.open(personalMethods(openPage("billing_page"))));
        String ask = methods.getString(R.string.edit_card_enable_autorenew_viapass_for_new_default, "Pass");
        waitFor(methods, () -> Screen.dialogShows(ask));
        int before = StandInServer.requests().size();
        Screen.tap(Screen.dialog().findViewById(R.id.btnNegative));
        waitFor(methods, methods::isFinishing);
        assertTrue(StandInServer.served("POST /account/rider/subscription/auto_renew", 200, before));
        assertTrue(!StandInServer.call("POST", "/account/rider/get", whosAsking(riderId) + "}").path("rider_account")
                .path("auto_renew_subscription").asBoolean());
    }

    /** Offline, the profile's methods screen says there is no connection, and OK closes it. */
    @Test
    public void paymentMethodsOfflineCloseOnTheConnectionNotice() {
        long riderId = StandInServer.signInStoredRider();
        onlyCard(riderId, "4444");
        Intent change = personalMethods(openPage("billing_page"));
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            Activity methods = AppLauncher.open(change);
            waitFor(methods, () -> Screen.dialogShows(methods.getString(R.string.no_connection_error)));
            Screen.tap(Screen.dialog().findViewById(R.id.btnPositive));
            assertTrue("the screen closes", methods.isFinishing());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }

    /** The rider's cards: 4444 the default, 2222 (its id returned); a pass; auto-refill and its auto-renew as given. */
    private static long twoCards(long riderId, boolean autoRefill, boolean autoRenew) {
        onlyCard(riderId, "4444");
        StandInServer.acceptPayments(true);
        StandInServer.call("POST", "/account/rider/purchase/make", whosAsking(riderId) + ",\"purchase_option_id\":1}");
        StandInServer.acceptPayments(false);
        StandInServer.call("POST", "/account/rider/credit/autorefill", whosAsking(riderId) + ",\"do_auto_refill\":" + autoRefill + "}");
        StandInServer.call("POST", "/account/rider/subscription/auto_renew", whosAsking(riderId) + ",\"auto_renew\":" + autoRenew + "}");
        return addCard(riderId, "2222", false);
    }

    /**
     * Commuter benefits: the rider's card of the city's commuter benefits range (the server's
     * bins) shows as one on the billing page, whose add row then offers a business card; the card form
     * marks a number of that range with the commuter benefits icon.
     */
    @Test
    public void billingPageShowsTheCommuterBenefitsCard() {
        long riderId = StandInServer.signInStoredRider();
        onlyCard(riderId, "4444");
        String nonce = StandInServer.call("POST", "/braintree/v1/payment_methods/credit_cards", "{\"creditCard\":{\"number\":\"5424180000000007\"}}")
                .path("creditCards").path(0).path("nonce").asText();
        StandInServer.call("POST", "/account/rider/credit_card/add", whosAsking(riderId)
                + ",\"payment_method_details\":{\"payment_method_type\":\"0\",\"nonce\":\"" + nonce + "\"}}");
        int before = StandInServer.requests().size();
        Activity billing = openPage("billing_page");
        waitFor(billing, () -> AppLauncher.findText(billing.getWindow().getDecorView(), "0007") != null);
        assertTrue(StandInServer.served("POST /account/rider/credit_card/commuter_benefits", 200, before));
        assertNotNull(AppLauncher.findText(billing.getWindow().getDecorView(), billing.getString(R.string.edit_cards_you_can_add_business_card)));
        Activity form = AppLauncher.open(tapAddCard(billing));
        waitFor(form, () -> form.findViewById(R.id.custom_card_number_tv) != null && form.findViewById(R.id.custom_card_number_tv).isShown());
        TextView number = form.findViewById(R.id.custom_card_number_tv);
        number.setText("5424180000000007");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_card_cb_dark, shadowOf(number.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    /** Taps the personal profile (paying with 4444) on the billing page; the intent of its methods screen. */
    private static Intent personalMethods(Activity billing) {
        View profiles = billing.findViewById(R.id.rvPaymentDefaults);
        waitFor(billing, () -> AppLauncher.findText(profiles, "4444") != null);
        View profile = AppLauncher.findText(profiles, "4444");
        while (!profile.hasOnClickListeners()) {
            profile = (View) profile.getParent();
        }
        Screen.tap(profile);
        return nextStarted(billing, via.rider.activities.ChangePaymentMethodActivity.class);
    }

    /** On the profile's methods screen the rider picks 2222 and confirms it as the default. */
    private static Activity chooseDefault(Activity methods) {
        View cards = methods.findViewById(R.id.rvCards);
        waitFor(methods, () -> AppLauncher.findText(cards, "2222") != null);
        View card = AppLauncher.findText(cards, "2222");
        while (card.findViewById(R.id.card_one_clickable) == null) {
            card = (View) card.getParent();
        }
        android.app.Dialog earlier = ShadowDialog.getLatestDialog();
        Screen.tap(card.findViewById(R.id.card_one_clickable));
        waitFor(methods, () -> ShadowDialog.getLatestDialog() != earlier && ShadowDialog.getLatestDialog().isShowing());
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        return methods;
    }

    /**
     * From the billing page the rider adds a card; Save has the card provider tokenize it
     * (accepting, as this test sets) and the server stores the card, which the billing page shows.
     */
    @Test
    public void addCardFormStoresTheCard() {
        saveAcceptedCard();
    }

    /**
     * A city that verifies cards with 3-D Secure: on Save the provider looks the tokenized card
     * up (the issuer asks no challenge); the verified card is stored and shows on the billing page.
     */
    @Test
    public void addCardVerifiedWith3ds() {
        StandInServer.call("POST", "/stand-in/3ds", "{\"on\":true}");
        try {
            int before = StandInServer.requests().size();
            saveAcceptedCard();
            assertTrue(StandInServer.requests().stream().skip(before)
                    .anyMatch(request -> request.matches("POST /braintree/v1/payment_methods/.*/three_d_secure/lookup 200")));
        } finally {
            StandInServer.call("POST", "/stand-in/3ds", "{\"on\":false}");
        }
    }

    /** The rider saves a card on the form from the billing page, payments accepted; the billing page lists it. */
    private static void saveAcceptedCard() {
        onlyCard(StandInServer.signInStoredRider(), "5454");
        StandInServer.acceptPayments(true);
        try {
            Activity billing = openPage("billing_page");
            Intent add = tapAddCard(billing);
            Activity form = fillCardForm(AppLauncher.open(add));
            int before = StandInServer.requests().size();
            Screen.tap(Screen.scrollTo(form.findViewById(R.id.btnSave)));
            waitFor(form, form::isFinishing);
            assertTrue(StandInServer.served("POST /braintree/v1/payment_methods/credit_cards", 200, before));
            assertTrue(StandInServer.served("POST /account/rider/credit_card/add", 200, before));
            shadowOf(billing).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            waitFor(billing, () -> AppLauncher.findText(billing.getWindow().getDecorView(), "1111") != null);
        } finally {
            StandInServer.acceptPayments(false);
        }
    }

    /** Refused by the provider (payments not accepted): the screen says so and no card is added. */
    @Test
    public void addCardRefusedByTheProviderShowsTheError() {
        onlyCard(StandInServer.signInStoredRider(), "5454");
        Activity billing = openPage("billing_page");
        Activity form = fillCardForm(AppLauncher.open(tapAddCard(billing)));
        int before = StandInServer.requests().size();
        android.app.Dialog earlier = ShadowDialog.getLatestDialog();
        Screen.tap(Screen.scrollTo(form.findViewById(R.id.btnSave)));
        waitFor(form, () -> ShadowDialog.getLatestDialog() != earlier && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StandInServer.served("POST /account/rider/payment_method/create_session", 400, before));
        assertTrue(!StandInServer.served("POST /account/rider/credit_card/add", 200, before));
        assertEquals(form.getString(R.string.addPaymentMethodGeneralErrorMessage),
                messageOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertTrue(!form.isFinishing());
    }

    /** An incomplete card (the expiry without its year): Save stays off until the card is complete. */
    @Test
    public void incompleteCardCannotBeSaved() {
        onlyCard(StandInServer.signInStoredRider(), "5454");
        Activity form = AppLauncher.open(tapAddCard(openPage("billing_page")));
        waitFor(form, () -> form.findViewById(R.id.custom_card_number_tv) != null && form.findViewById(R.id.custom_card_number_tv).isShown());
        ((EditText) form.findViewById(R.id.custom_card_number_tv)).setText("4111111111111111");
        ((EditText) form.findViewById(R.id.custom_exp_date_tv)).setText("12");
        ((EditText) form.findViewById(R.id.custom_security_tv)).setText("123");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!form.findViewById(R.id.btnSave).isEnabled());
        fillCardForm(form);
        assertTrue(form.findViewById(R.id.btnSave).isEnabled());
    }

    /**
     * Another method the city offers (cash): the rider taps it on the add form; the server
     * stores it and the billing page lists it.
     */
    @Test
    public void addCashFromTheBillingPage() {
        onlyCard(StandInServer.signInStoredRider(), "5454");
        addFromTheBillingPage("6", "Cash", "CASH");
    }

    /**
     * The city also offers the method (its type and name); the rider taps its button (by its tag) on
     * the billing page's add form: the server stores it and the billing page lists its name.
     */
    private static void addFromTheBillingPage(String type, String name, String tag) {
        offer(",{\"payment_method_type\":\"" + type + "\",\"payment_method_name\":\"" + name + "\"}");
        try {
            Activity billing = openPage("billing_page");
            Intent add = tapAddCard(billing);
            Activity form = AppLauncher.open(add);
            waitFor(form, () -> form.getWindow().getDecorView().findViewWithTag(tag) != null);
            int before = StandInServer.requests().size();
            Screen.tap(Screen.scrollTo(form.getWindow().getDecorView().findViewWithTag(tag)));
            waitFor(form, form::isFinishing);
            assertTrue(StandInServer.served("POST /account/rider/credit_card/add", 200, before));
            shadowOf(billing).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            waitFor(billing, () -> AppLauncher.findText(billing.findViewById(R.id.rvCards), name) != null);
        } finally {
            offer("");
        }
    }

    /**
     * The provider's web page (the city adds methods on the web): the billing page's add
     * opens the page that the server names; the page's redirect back names the method it added (a
     * card that the page had the provider tokenize), which the server stores and the billing page lists.
     */
    @Test
    public void webPageAddsTheMethod() {
        String token = StandInServer.call("POST", "/braintree/v1/payment_methods/credit_cards",
                "{\"creditCard\":{\"number\":\"6011111111111117\"}}").path("creditCards").path(0).path("nonce").asText();
        Activity billing = webPageRedirect("?token=" + token + "&payment_method_type=0", 200);
        waitFor(billing, () -> AppLauncher.findText(billing.findViewById(R.id.rvCards), "1117") != null);
    }

    /** The web page redirects back with no method (the provider declined it): the server refuses the add, the billing page says why. */
    @Test
    public void webPageWithoutAMethodIsRefused() {
        Activity billing = webPageRedirect("?payment_method_type=0", 400);
        waitFor(billing, () -> Screen.dialogShows("The card was not accepted"));
    }

    /** Opens the billing page with the city's methods added on the web, taps add, and has the page redirect back with the query given; the add request answers the status given. */
    private static Activity webPageRedirect(String query, int addStatus) {
        onlyCard(StandInServer.signInStoredRider(), "5454");
        StandInServer.call("POST", "/stand-in/web-payments", "{\"on\":true}");
        try {
            Activity billing = openPage("billing_page");
            int before = StandInServer.requests().size();
            waitFor(billing, () -> billing.findViewById(R.id.add_card_button) != null);
            Screen.tap(billing.findViewById(R.id.add_card_button));
            Intent web = nextStarted(billing, via.rider.activities.WebVerificationActivity.class);
            assertTrue(StandInServer.served("POST /account/rider/webview/details", 200, before));
            Activity page = AppLauncher.open(web);
            // The page goes to its redirect, as a device's WebView starts it.
            android.webkit.WebView view = page.findViewById(R.id.webview);
            String redirect = web.getStringExtra(via.rider.activities.BaseWebViewActivity.EXTRA_REDIRECT_URL);
            shadowOf(view).getWebViewClient().onPageStarted(view, redirect + query, null);
            assertTrue(page.isFinishing());
            waitFor(billing, () -> StandInServer.served("POST /account/rider/credit_card/add", addStatus, before));
            return billing;
        } finally {
            StandInServer.call("POST", "/stand-in/web-payments", "{\"on\":false}");
        }
    }

    /**
     * SEPA (offered through Adyen): the rider taps SEPA on the add form, types an IBAN in its
     * sheet (name and e-mail come from the profile) and saves; with payments accepted the server
     * stores the bank account and the billing page lists it.
     */
    @Test
    public void addSepaFromTheBillingPage() {
        onlyCard(StandInServer.signInStoredRider(), "5454");
        offer(",{\"payment_method_type\":\"11\",\"payment_method_name\":\"SEPA Direct Debit\",\"payment_provider\":\"Adyen\"}");
        StandInServer.acceptPayments(true);
        try {
            Activity billing = openPage("billing_page");
            Intent add = tapAddCard(billing);
            Activity form = AppLauncher.open(add);
            View sheet = form.findViewById(R.id.sepa_bottomsheet);
            waitFor(form, () -> Screen.shows(form.findViewById(R.id.llPaymentMethods), "SEPA Direct Debit"));
            Screen.tap(Screen.scrollTo(AppLauncher.findText(form.findViewById(R.id.llPaymentMethods), "SEPA Direct Debit")));
            waitFor(form, () -> Screen.shows(sheet, form.getString(R.string.save)));
            Screen.type(sheet, "DE89370400440532013000");
            int before = StandInServer.requests().size();
            Screen.tap(sheet, form.getString(R.string.save));
            waitFor(form, form::isFinishing);
            assertTrue(StandInServer.served("POST /account/rider/credit_card/add", 200, before));
            shadowOf(billing).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            waitFor(billing, () -> AppLauncher.findText(billing.findViewById(R.id.rvCards), "SEPA Direct Debit") != null);
        } finally {
            StandInServer.acceptPayments(false);
            offer("");
        }
    }

    /** Has the city offer cards and the given further methods (JSON objects, each after a comma). */
    private static void offer(String more) {
        StandInServer.call("POST", "/stand-in/payment-methods", "{\"methods\":[{\"payment_method_type\":\"0\",\"payment_method_name\":\"Credit card\"}" + more + "]}");
    }

    /** Taps the billing page's add-card button; the card form's intent. */
    private static Intent tapAddCard(Activity billing) {
        waitFor(billing, () -> billing.findViewById(R.id.add_card_button) != null);
        Screen.tap(billing.findViewById(R.id.add_card_button));
        return nextStarted(billing, via.rider.activities.EditPaymentMethodsActivityKt.class);
    }

    /** Types a card into the form that opened. */
    static Activity fillCardForm(Activity form) {
        waitFor(form, () -> form.findViewById(R.id.custom_card_number_tv) != null && form.findViewById(R.id.custom_card_number_tv).isShown());
        ((EditText) form.findViewById(R.id.custom_card_number_tv)).setText("4111111111111111");
        ((EditText) form.findViewById(R.id.custom_exp_date_tv)).setText("12/30");
        ((EditText) form.findViewById(R.id.custom_security_tv)).setText("123");
        if (form.findViewById(R.id.custom_zip_tv).isShown()) {
            ((EditText) form.findViewById(R.id.custom_zip_tv)).setText("85138");
        }
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /**
     * The ride credit page lists the credit for sale; the rider turns auto-refill on and
     * buys an option (payments accepted, paid with the default card); the server's balance shows.
     */
    @Test
    public void rideCreditPageBuysCredit() {
        long riderId = StandInServer.signInStoredRider();
        onlyCard(riderId, "4242");
        StandInServer.acceptPayments(true);
        try {
            Activity credit = openPage("ride_credit_page");
            assertEquals(via.rider.activities.RideCreditActivity.class, credit.getClass());
            waitFor(credit, () -> AppLauncher.findText(credit.getWindow().getDecorView(), "Pay $20.00, get $22.00 of rides") != null);
            Screen.tap(credit.findViewById(R.id.swAutoRefill));
            int before = StandInServer.requests().size();
            String shown = buyCredit(credit, "Pay $20.00, get $22.00 of rides");
            assertEquals("You bought $22.00 of ride credit", shown);
            assertTrue(StandInServer.served("POST /account/rider/purchase/make", 200, before));
            com.fasterxml.jackson.databind.JsonNode balance = StandInServer.call("POST", "/account/rider/get",
                    whosAsking(riderId) + "}").path("rider_account").path("account_balance");
            assertTrue(balance.path("do_auto_refill").asBoolean());
            waitFor(credit, () -> ((TextView) credit.findViewById(R.id.ride_credit_balance)).getText().toString()
                    .endsWith(balance.path("balance_str").asText()));
        } finally {
            StandInServer.acceptPayments(false);
        }
    }

    /** Refused by the payment provider (payments not accepted): the screen says so and nothing is bought. */
    @Test
    public void rideCreditRefusedPaymentShowsTheError() {
        onlyCard(StandInServer.signInStoredRider(), "4343");
        Activity credit = openPage("ride_credit_page");
        int before = StandInServer.requests().size();
        String shown = buyCredit(credit, "Pay $10.00, get $10.00 of rides");
        assertTrue(StandInServer.served("POST /account/rider/purchase/make", 400, before));
        assertEquals("The payment was not accepted", shown);
    }

    /** Taps the option with the given text and confirms; the message that shows then. */
    private static String buyCredit(Activity credit, String option) {
        android.app.Dialog confirmation = chooseOption(credit, option);
        Screen.tap(confirmation.findViewById(R.id.btnPositive));
        waitFor(credit, () -> ShadowDialog.getLatestDialog() != confirmation && ShadowDialog.getLatestDialog().isShowing());
        return messageOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the option with the given text; the confirmation dialog that shows. */
    private static android.app.Dialog chooseOption(Activity credit, String option) {
        waitFor(credit, () -> AppLauncher.findText(credit.getWindow().getDecorView(), option) != null);
        View card = AppLauncher.findText(credit.getWindow().getDecorView(), option);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        android.app.Dialog earlier = ShadowDialog.getLatestDialog();
        Screen.tap(Screen.scrollTo(card));
        waitFor(credit, () -> ShadowDialog.getLatestDialog() != earlier && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The next screen that the activity starts for viewing a page: the device's browser. */
    private static Intent nextBrowser(Activity from) {
        Intent browser;
        do {
            browser = AppLauncher.nextStarted(from, Duration.ofSeconds(30));
            assertNotNull("the browser opens", browser);
        } while (!Intent.ACTION_VIEW.equals(browser.getAction()));
        return browser;
    }

    /** Taps the card's delete button and confirms; the confirmation dialog. */
    private static android.app.Dialog removeCard(Activity billing, String lastFour) {
        waitFor(billing, () -> AppLauncher.findText(billing.getWindow().getDecorView(), lastFour) != null);
        View row = AppLauncher.findText(billing.getWindow().getDecorView(), lastFour);
        while (row.findViewById(R.id.btn_delete) == null) {
            row = (View) row.getParent();
        }
        Screen.tap(row.findViewById(R.id.btn_delete));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog confirmation = ShadowDialog.getLatestDialog();
        Screen.tap(confirmation.findViewById(R.id.btnPositive));
        return confirmation;
    }

    /** Leaves the rider (whose cards earlier tests may have added) one card, the default, on the server. */
    static void onlyCard(long riderId, String lastFour) {
        long kept = addCard(riderId, lastFour, true);
        for (com.fasterxml.jackson.databind.JsonNode method : StandInServer.call("POST", "/account/rider/get",
                whosAsking(riderId) + "}").path("rider_account").path("payment_methods_details")) {
            if (method.path("id").asLong() != kept) {
                StandInServer.call("POST", "/account/rider/credit_card/remove", whosAsking(riderId)
                        + ",\"payment_method_id\":" + method.path("id").asLong() + "}");
            }
        }
    }

    /** Adds a card to the rider's methods on the server, with a token as the provider gives one. */
    static long addCard(long riderId, String lastFour, boolean isDefault) {
        return StandInServer.call("POST", "/account/rider/credit_card/add", whosAsking(riderId) + ",\"payment_method_details\":{\"payment_method_type\":\"0\""
                + ",\"nonce\":\"tok-" + lastFour + "\",\"is_default\":" + isDefault + ",\"credit_card_details\":{\"viewable_data\":"
                + "{\"last_four_digits\":\"" + lastFour + "\",\"type\":0}}}}").path("payment_method_details").path("id").asLong();
    }

    /** The start of a request body from the signed-in rider (its credentials as the device keeps them). */
    static String whosAsking(long riderId) {
        String token = via.rider.repository.repository.RepositoriesContainer.getInstance().getCredentialsRepository()
                .getCredentials().get().getAuthToken();
        return "{\"whos_asking\":{\"id\":" + riderId + ",\"auth_token\":\"" + token + "\"}";
    }

    /** Cancels the upcoming rides that earlier tests booked for the rider, so the list shows only the test's own. */
    static void noUpcomingRides(long riderId) {
        for (com.fasterxml.jackson.databind.JsonNode upcoming : StandInServer.call("POST", "/ops/rider/ride/prescheduled/recurring/get",
                whosAsking(riderId) + "}").path("prescheduled_recurring_series_rides")) {
            StandInServer.call("POST", "/ops/rider/proposal/prescheduled/recurring/cancel", whosAsking(riderId)
                    + ",\"prescheduled_ride_id\":" + upcoming.path("id").asLong() + "}");
        }
    }

    /** Records a finished ride of the rider on the server, picked up an hour ago. */
    static long pastRide(long riderId, String from, String to, int priceCents) {
        return ride("past", riderId, from, to, priceCents, -3600);
    }

    /** Records a ride of the rider ("past" or "upcoming") on the server, picked up in the given seconds. */
    static long ride(String when, long riderId, String from, String to, int priceCents, double inSeconds) {
        double pickup = System.currentTimeMillis() / 1000.0 + inSeconds;
        return StandInServer.call("POST", "/stand-in/rides/" + when, "{\"rider_id\":" + riderId
                + ",\"origin\":{\"address\":\"" + from + "\",\"lat\":33.058,\"lng\":-112.047}"
                + ",\"destination\":{\"address\":\"" + to + "\",\"lat\":33.043,\"lng\":-112.018}"
                + ",\"pickup_ts\":" + pickup + ",\"price_cents\":" + priceCents + "}").path("ride_id").asLong();
    }

    /** Starts the app with a push's page (as a notification opens it) and opens the page's screen from home. */
    static Activity openPage(String page) {
        Context app = RuntimeEnvironment.getApplication();
        return openPage(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("page", page));
    }

    static Activity openPage(Intent launch) {
        Activity splash = AppLauncher.start(launch);
        Intent home = AppLauncher.nextStarted(splash, Duration.ofSeconds(30));
        assertNotNull("the splash opens home", home);
        Activity map = AppLauncher.open(home);
        return AppLauncher.open(nextStarted(map, null));
    }

    /** The next activity started (of the given class, when given; others are passed over). */
    static Intent nextStarted(Activity from, Class<? extends Activity> type) {
        Intent next;
        do {
            next = AppLauncher.nextStarted(from, Duration.ofSeconds(10));
            assertNotNull("a " + (type == null ? "screen" : type.getSimpleName()) + " opens", next);
        } while (type != null && !type.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** The rider turns the next rides page to its list once the first answer has picked the default tab. */
    static void showList(Activity nextRides) {
        androidx.recyclerview.widget.RecyclerView list = nextRides.findViewById(R.id.prescheduledRides);
        waitFor(nextRides, () -> list.getAdapter() != null);
        com.google.android.material.tabs.TabLayout tabs = nextRides.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
    }

    /**
     * Waits for what the screen shows: the app's clock moves on in frames while real time (at least
     * 100 steps, up to 15 seconds in all) lets a slow answer from the server arrive and be drawn.
     */
    static void waitFor(Activity activity, java.util.function.BooleanSupplier shown) {
        long deadline = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        for (int i = 0; (i < 100 || System.nanoTime() < deadline) && !shown.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppLauncher.pause(20);
        }
        assertTrue("shown on " + activity.getClass().getSimpleName(), shown.getAsBoolean());
    }

    /**
     * Scanning the card: the card form's scan button asks for the camera, the rider allows
     * it and card.io's scanner answers with the card it read; the form shows the card's number and
     * expiry, and once the rider types the CVV the card can be saved.
     */
    @Test
    public void scanCardFillsTheCardForm() {
        Activity form = tapScanCard(true);
        Intent scanner = nextStarted(form, io.card.payment.CardIOActivity.class);
        // The scanner answers as card.io does without its confirmation screen: the card read, under its result key.
        shadowOf(form).receiveResult(scanner, io.card.payment.CardIOActivity.RESULT_CONFIRMATION_SUPPRESSED, new Intent().putExtra(
                io.card.payment.CardIOActivity.EXTRA_SCAN_RESULT, new io.card.payment.CreditCard("4111111111111111", 7, 2030, null, null, null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4111111111111111", ((EditText) form.findViewById(R.id.custom_card_number_tv)).getText().toString().replace(" ", ""));
        assertEquals("07/30", ((EditText) form.findViewById(R.id.custom_exp_date_tv)).getText().toString());
        assertTrue(!form.findViewById(R.id.btnSave).isEnabled());
        ((EditText) form.findViewById(R.id.custom_security_tv)).setText("123");
        if (form.findViewById(R.id.custom_zip_tv).isShown()) {
            ((EditText) form.findViewById(R.id.custom_zip_tv)).setText("85138");
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.findViewById(R.id.btnSave).isEnabled());
    }

    /** Scanning with the camera denied: the form asks the rider to allow it in the settings. */
    @Test
    public void scanCardWithTheCameraDeniedShowsTheSettingsPrompt() {
        Activity form = tapScanCard(false);
        assertTrue(Screen.dialogShows(form.getString(R.string.permission_camera_prompt)));
    }

    /** Opens the card form from the billing page and taps its scan button; the rider answers the camera prompt. */
    private static Activity tapScanCard(boolean allowCamera) {
        onlyCard(StandInServer.signInStoredRider(), "5454");
        Activity form = AppLauncher.open(tapAddCard(openPage("billing_page")));
        waitFor(form, () -> form.findViewById(R.id.btnScanCard) != null && form.findViewById(R.id.btnScanCard).isShown());
        Screen.tap(form.findViewById(R.id.btnScanCard));
        shadowOf(Looper.getMainLooper()).idle();
        Screen.answerPermissionPrompt(form, allowCamera);
        return form;
    }

    /**
     * Google Pay: the city offers it and the device has Google Pay set up (as Play services
     * would answer); the add form offers it, the rider taps it, the server stores it and the billing
     * page lists it.
     */
    @Test
    public void addGooglePayFromTheBillingPage() {
        onlyCard(StandInServer.signInStoredRider(), "5454");
        com.google.android.gms.wallet.PaymentsClient.deviceHasGooglePay(true);
        try {
            addFromTheBillingPage("1", "Google Pay", "GOOGLE_PAY");
        } finally {
            com.google.android.gms.wallet.PaymentsClient.deviceHasGooglePay(false);
        }
    }

    /** A device without Google Pay: the add form offers the card form but not Google Pay. */
    @Test
    public void googlePayIsNotOfferedWithoutItOnTheDevice() {
        onlyCard(StandInServer.signInStoredRider(), "5454");
        offer(",{\"payment_method_type\":\"1\",\"payment_method_name\":\"Google Pay\"}");
        try {
            Activity form = AppLauncher.open(tapAddCard(openPage("billing_page")));
            waitFor(form, () -> form.findViewById(R.id.custom_card_number_tv) != null && form.findViewById(R.id.custom_card_number_tv).isShown());
            assertTrue(form.getWindow().getDecorView().findViewWithTag("GOOGLE_PAY") == null);
        } finally {
            offer("");
        }
    }

    /**
     * PayPal (through the card provider, payments accepted): the rider taps PayPal on the add
     * form; the provider's approval page opens in the device's browser, the rider approves there and
     * the browser returns to the form; the provider tokenizes the account, the server stores it and
     * the billing page lists the PayPal account's e-mail.
     */
    @Test
    public void addPayPalFromTheBillingPage() {
        StandInServer.acceptPayments(true);
        try {
            Activity billing = payPalBillingPage();
            Intent add = tapAddCard(billing);
            Activity form = AppLauncher.open(add);
            Intent browser = startPayPal(form);
            int before = StandInServer.requests().size();
            assertEquals(form, DeviceBrowser.follow(browser, "approve", "{\"email\":\"rider.pays@example.com\"}"));
            waitFor(form, form::isFinishing);
            assertTrue(StandInServer.served("POST /braintree/v1/payment_methods/paypal_accounts", 200, before));
            assertTrue(StandInServer.served("POST /account/rider/credit_card/add", 200, before));
            shadowOf(billing).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            waitFor(billing, () -> AppLauncher.findText(billing.findViewById(R.id.rvCards), "rider.pays@example.com") != null);
        } finally {
            StandInServer.acceptPayments(false);
            offer("");
        }
    }

    /** PayPal cancelled in the browser: the form is back with no error (a cancel shows none), and nothing is tokenized or added. */
    @Test
    public void payPalCancelledInTheBrowserAddsNothing() {
        StandInServer.acceptPayments(true);
        try {
            Activity form = AppLauncher.open(tapAddCard(payPalBillingPage()));
            Intent browser = startPayPal(form);
            int before = StandInServer.requests().size();
            android.app.Dialog earlier = ShadowDialog.getLatestDialog();
            DeviceBrowser.follow(browser, "cancel", null);
            waitFor(form, () -> !((via.rider.activities.EditPaymentMethodsActivityKt) form).progressLayout.isShown());
            assertTrue(StandInServer.requests().stream().skip(before)
                    .noneMatch(request -> request.contains("/paypal_accounts") || request.contains("/credit_card/add")));
            assertTrue(!form.isFinishing());
            assertEquals(earlier, ShadowDialog.getLatestDialog());
        } finally {
            StandInServer.acceptPayments(false);
            offer("");
        }
    }

    /** The billing page of a rider with one card, in a city that also offers PayPal. */
    private static Activity payPalBillingPage() {
        onlyCard(StandInServer.signInStoredRider(), "5454");
        offer(",{\"payment_method_type\":\"3\",\"payment_method_name\":\"PayPal\"}");
        return openPage("billing_page");
    }

    /** Taps PayPal on the add form: the provider sets up the agreement and the app asks the device's browser to open its approval page. */
    private static Intent startPayPal(Activity form) {
        waitFor(form, () -> form.getWindow().getDecorView().findViewWithTag("PAYPAL") != null);
        // The form's spinner turns while the browser is open: frames come a display interval apart, as on a device.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        int before = StandInServer.requests().size();
        Screen.tap(Screen.scrollTo(form.getWindow().getDecorView().findViewWithTag("PAYPAL")));
        Intent browser = nextBrowser(form);
        assertTrue(StandInServer.served("POST /braintree/v1/paypal_hermes/setup_billing_agreement", 200, before));
        return browser;
    }

    /**
     * Ride credit with Google Pay, the rider's default method (payments accepted): buying credit opens the
     * card provider's Google Pay screen and the device's payment sheet; the rider picks a card there,
     * the gateway's nonce, verified with 3-D Secure, pays, and the purchase shows.
     */
    @Test
    public void buyRideCreditWithGooglePay() {
        Activity credit = googlePayCreditPage();
        try {
            int before = StandInServer.requests().size();
            payWithGooglePay(credit, (googlePay, sheet) -> GooglePaySheet.pick(googlePay, sheet, "4111111111111111"));
            waitFor(credit, () -> AppLauncher.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "You bought $22.00 of ride credit") != null);
            assertTrue(StandInServer.served("POST /braintree/v1/google_pay/payment_token", 200, before));
            assertTrue(StandInServer.served("POST /account/rider/purchase/make", 200, before));
        } finally {
            StandInServer.acceptPayments(false);
            offer("");
        }
    }

    /** Ride credit with Google Pay, the rider closes the payment sheet: the page is back and nothing is tokenized or bought. */
    @Test
    public void googlePaySheetClosedBuysNothing() {
        Activity credit = googlePayCreditPage();
        try {
            int before = StandInServer.requests().size();
            payWithGooglePay(credit, (googlePay, sheet) -> GooglePaySheet.close(googlePay));
            waitFor(credit, () -> !credit.findViewById(R.id.progress_layout).isShown());
            assertTrue(StandInServer.requests().stream().skip(before)
                    .noneMatch(request -> request.contains("/google_pay/") || request.contains("/purchase/make")));
        } finally {
            StandInServer.acceptPayments(false);
            offer("");
        }
    }

    /** The ride credit page of a rider whose default method is Google Pay, in a city that offers it; payments accepted. */
    private static Activity googlePayCreditPage() {
        long riderId = StandInServer.signInStoredRider();
        onlyCard(riderId, "5454");
        offer(",{\"payment_method_type\":\"1\",\"payment_method_name\":\"Google Pay\"}");
        StandInServer.call("POST", "/account/rider/credit_card/add", whosAsking(riderId)
                + ",\"payment_method_details\":{\"payment_method_type\":\"1\",\"is_default\":true}}");
        StandInServer.acceptPayments(true);
        return openPage("ride_credit_page");
    }

    /** Buys the $20 option: the card provider's Google Pay screen opens the sheet, where the rider acts; the screen's result goes back to the page. */
    private static void payWithGooglePay(Activity credit, java.util.function.BiConsumer<Activity, Intent> onSheet) {
        Screen.tap(chooseOption(credit, "Pay $20.00, get $22.00 of rides").findViewById(R.id.btnPositive));
        Intent screen = nextStarted(credit, com.braintreepayments.api.GooglePayActivity.class);
        Activity googlePay = AppLauncher.open(screen);
        Intent sheet;
        do {
            sheet = nextStarted(googlePay, null);
        } while (!"com.google.android.gms".equals(sheet.getPackage()));
        onSheet.accept(googlePay, sheet);
        assertTrue(googlePay.isFinishing());
        shadowOf(credit).receiveResult(screen, shadowOf(googlePay).getResultCode(), shadowOf(googlePay).getResultIntent());
    }

    /**
     * The debit card (a local payment through the card provider, which the city offers): the
     * rider taps it on the add form; the server stores it and the billing page lists it.
     */
    @Test
    public void addDebitCardFromTheBillingPage() {
        long riderId = StandInServer.signInStoredRider();
        onlyCard(riderId, "5454");
        try {
            addFromTheBillingPage("12", "Debit card", "NRCC");
        } finally {
            onlyCard(riderId, "5454");
        }
    }

    /**
     * Ride credit paid with the debit card (the rider's default, payments accepted): buying an option has
     * the provider create a local payment, whose approval page opens in the device's browser; the
     * rider approves there, the browser returns to the ride credit page, the provider tokenizes the
     * payment and the purchase goes through with that nonce.
     */
    @Test
    public void buyRideCreditWithTheDebitCard() {
        StandInServer.acceptPayments(true);
        try {
            int before = StandInServer.requests().size();
            assertEquals("You bought $22.00 of ride credit", buyWithTheDebitCard());
            assertTrue(StandInServer.served("POST /braintree/v1/payment_methods/paypal_accounts", 200, before));
            assertTrue(StandInServer.served("POST /account/rider/purchase/make", 200, before));
        } finally {
            StandInServer.acceptPayments(false);
        }
    }

    /** Ride credit with the debit card, unpaid (payments not accepted): the provider refuses the approved payment, the screen says so and nothing is bought. */
    @Test
    public void debitCardPaymentRefusedShowsTheError() {
        int before = StandInServer.requests().size();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_server), buyWithTheDebitCard());
        assertTrue(StandInServer.served("POST /braintree/v1/payment_methods/paypal_accounts", 422, before));
        assertTrue(StandInServer.requests().stream().skip(before).noneMatch(request -> request.contains("/purchase/make")));
    }

    /** With the debit card the rider's default, buys the $20.00 option: approves the payment in the browser; the message that shows then. */
    private static String buyWithTheDebitCard() {
        long riderId = StandInServer.signInStoredRider();
        onlyCard(riderId, "4242");
        StandInServer.call("POST", "/account/rider/credit_card/add", whosAsking(riderId) + ",\"payment_method_details\":{\"payment_method_type\":\"12\""
                + ",\"payment_provider\":\"Braintree\",\"payment_method_name\":\"Debit card\",\"is_default\":true}}");
        try {
            Activity credit = openPage("ride_credit_page");
            android.app.Dialog confirmation = chooseOption(credit, "Pay $20.00, get $22.00 of rides");
            int before = StandInServer.requests().size();
            Screen.tap(confirmation.findViewById(R.id.btnPositive));
            Intent browser = nextBrowser(credit);
            assertTrue(StandInServer.served("POST /braintree/v1/local_payments/create", 200, before));
            assertEquals(credit, DeviceBrowser.follow(browser, "approve", null));
            waitFor(credit, () -> ShadowDialog.getLatestDialog() != confirmation && ShadowDialog.getLatestDialog().isShowing());
            return messageOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        } finally {
            onlyCard(riderId, "4242");
        }
    }
}
