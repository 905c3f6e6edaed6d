/*
 * Reads the ride and series to edit from the intent and asks the server for time slots between the
 * ride's pickup and dropoff, using the caller's timeslot method. showTimeslots turns each opening
 * timestamp, in seconds, into a radio button that carries the timestamp as its tag. saveTime
 * copies the ride's details with a new start and end and sends them as an edit. onRideEdited
 * returns the server's rides, series, response and title as RESULT_OK. The set-time button is
 * enabled only while a slot is checked, which saveTime relies on.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import ridewithvia.mts.maricopamet.R;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeries;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails;
import via.rider.frontend.request.EditRecurringPrescheduledRideRequest;
import via.rider.frontend.request.GetPrescheduledTimeslotsRequest;
import via.rider.frontend.response.PrescheduledRecurringRideResponse;
import via.rider.frontend.response.PrescheduledTimeslotsResponse;
import via.rider.infra.frontend.error.APIError;

/**
 * Picks a new time for a scheduled ride; the caller hands it the ride and series to edit and the
 * default time, and reads the edited ride back from its result.
 */
public class SchedulePickerActivity extends BaseToolbarActivity {

    public static final String EXTRA_RIDE_TO_EDIT = "via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_TO_EDIT";
    public static final String EXTRA_SERIES_TO_EDIT = "via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT";
    public static final String EXTRA_DEFAULT_TIME = "via.rider.activities.SchedulePickerActivity.EXTRA_DEFAULT_TIME";
    public static final String EXTRA_TIMESLOT_METHOD = "via.rider.activities.SchedulePickerActivity.EXTRA_TIMESLOT_METHOD";
    public static final String EXTRA_EDITED_RIDE = "via.rider.activities.SchedulePickerActivity.EXTRA_EDITED_RIDE";
    public static final String EXTRA_SCHEDULING_RESPONSE = "via.rider.activities.SchedulePickerActivity.EXTRA_SCHEDULING_RESPONSE";
    public static final String EXTRA_CONFIRMATION_TITLE = "via.rider.activities.SchedulePickerActivity.EXTRA_CONFIRMATION_TITLE";

    private PrescheduledRecurringSeriesRide ride;
    private PrescheduledRecurringSeries series;
    /**
     * Slot length in seconds from the timeslots response, 0 when the server omits it; saveTime
     * adds it to the chosen opening to get the end time.
     */
    private long durationSec;
    private RadioGroup timeslotsView;
    private Button setTimeButton;
    private View progressLayout;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_schedule_picker;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ride extra is required: its details are read a few lines below to build the
        // timeslots request.
        ride = (PrescheduledRecurringSeriesRide) getIntent().getSerializableExtra(EXTRA_RIDE_TO_EDIT);
        series = (PrescheduledRecurringSeries) getIntent().getSerializableExtra(EXTRA_SERIES_TO_EDIT);
        timeslotsView = findViewById(R.id.rgTimeslots);
        setTimeButton = findViewById(R.id.btnSetTime);
        progressLayout = findViewById(R.id.progress_layout);
        // Kept disabled until a slot is checked, so saveTime always finds a checked button.
        setTimeButton.setEnabled(false);
        setTimeButton.setOnClickListener(v -> saveTime());
        // The checked id is View.NO_ID when the group is cleared, which disables the button again.
        timeslotsView.setOnCheckedChangeListener((group, checkedId) -> setTimeButton.setEnabled(checkedId != View.NO_ID));
        PrescheduledRecurringSeriesRideDetails details = ride.getPrescheduledRecurringSeriesRideDetails();
        progressLayout.setVisibility(View.VISIBLE);
        new GetPrescheduledTimeslotsRequest(getWhoAmI(), getCityId(), getClientInfo(), details.getPickup().getLocation().getLatlng(),
                details.getDropoff().getLocation().getLatlng(), getIntent().getStringExtra(EXTRA_TIMESLOT_METHOD),
                this::showTimeslots, this::onRequestFailed).send();
    }

    /** One choice per opening time; the one at the caller's default time starts checked, and the list opens at it. */
    private void showTimeslots(PrescheduledTimeslotsResponse response) {
        progressLayout.setVisibility(View.GONE);
        // With a missing duration, saveTime's end time equals its start time.
        durationSec = response.getTimeslotDurationSec() != null ? response.getTimeslotDurationSec() : 0;
        ((TextView) findViewById(R.id.tvScheduleHeader)).setText(response.getPrescheduledSelectorHeader());
        if (!TextUtils.isEmpty(response.getPrescheduledSelectionButtonText())) {
            setTimeButton.setText(response.getPrescheduledSelectionButtonText());
        }
        // The default time comes in milliseconds and openings in seconds; integer division drops
        // the remainder, so 90500 ms becomes 90 s and only an exact second matches.
        long defaultSec = getIntent().getLongExtra(EXTRA_DEFAULT_TIME, 0L) / 1000;
        for (Long opening : response.getTimeslotOpeningTs()) {
            RadioButton slot = new RadioButton(this);
            // A generated id lets the RadioGroup track the check and lets saveTime find the button
            // through getCheckedRadioButtonId.
            slot.setId(View.generateViewId());
            slot.setTag(opening);
            // Openings are in seconds and Date takes milliseconds, hence the factor of 1000.
            Date date = new Date(opening * 1000);
            slot.setText(DateFormat.getMediumDateFormat(this).format(date) + " " + DateFormat.getTimeFormat(this).format(date));
            timeslotsView.addView(slot);
            // opening is unboxed here, so Long and long compare by value, not by reference.
            if (opening == defaultSec) {
                slot.setChecked(true);
                // Posted so that it runs after layout, when slot.getTop() has its real value; it
                // scrolls the group's parent, not the group itself.
                timeslotsView.post(() -> ((View) timeslotsView.getParent()).scrollTo(0, slot.getTop()));
            }
        }
    }

    /** The ride, moved to the chosen time slot, is sent to the server as an edit of this ride only. */
    private void saveTime() {
        // Only reachable with the button enabled, so a slot is checked and the lookup finds a
        // button.
        RadioButton checked = findViewById(timeslotsView.getCheckedRadioButtonId());
        long opening = (Long) checked.getTag();
        PrescheduledRecurringSeriesRideDetails details = ride.getPrescheduledRecurringSeriesRideDetails();
        // The start is the chosen opening and the end is opening plus durationSec; for example,
        // 3600 + 900 gives 4500. The other details are copied unchanged.
        PrescheduledRecurringSeriesRideDetails moved = new PrescheduledRecurringSeriesRideDetails(opening, opening + durationSec,
                details.getTimeslotMethod(), details.getDisplayStatus(), details.getPickup(), details.getDropoff(), details.getRideCost(), null);
        // Keeps the ride's id, series id and legs, so the server edits the existing ride rather
        // than creating one.
        PrescheduledRecurringSeriesRide edited = new PrescheduledRecurringSeriesRide(ride.getId(), moved, ride.getSeriesId(), ride.getLegsDetails());
        progressLayout.setVisibility(View.VISIBLE);
        // Disabled while the edit is in flight so that a second tap cannot send it twice.
        setTimeButton.setEnabled(false);
        new EditRecurringPrescheduledRideRequest(getWhoAmI(), getCityId(), edited, false, null, getClientInfo(),
                this::onRideEdited, this::onRequestFailed).send();
    }

    private void onRideEdited(PrescheduledRecurringRideResponse response) {
        progressLayout.setVisibility(View.GONE);
        Intent result = new Intent();
        ArrayList<PrescheduledRecurringSeriesRide> rides = response.getPrescheduledRecurringSeriesRides();
        // A null list from the server becomes an empty list, so the caller always gets a list.
        result.putExtra(EXTRA_EDITED_RIDE, rides != null ? rides : new ArrayList<PrescheduledRecurringSeriesRide>());
        // Falls back to the series the caller passed in when the response carries none.
        result.putExtra(EXTRA_SERIES_TO_EDIT, response.getPrescheduledRecurringSeries() != null ? response.getPrescheduledRecurringSeries() : series);
        result.putExtra(EXTRA_SCHEDULING_RESPONSE, response);
        result.putExtra(EXTRA_CONFIRMATION_TITLE, response.getTitle());
        setResult(RESULT_OK, result);
        finish();
    }

    private void onRequestFailed(APIError error) {
        progressLayout.setVisibility(View.GONE);
        // Re-enabled only if a slot is still checked, matching the rule set up in onCreate.
        setTimeButton.setEnabled(timeslotsView.getCheckedRadioButtonId() != View.NO_ID);
        showErrorDialog(error, null);
    }
}
