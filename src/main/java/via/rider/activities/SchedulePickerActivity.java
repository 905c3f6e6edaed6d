package via.rider.activities;

/**
 * Picks a new time for a scheduled ride; the caller hands it the ride and series to edit and the
 * default time, and reads the edited ride back from its result.
 */
public class SchedulePickerActivity extends BaseToolbarActivity {

    public static final String EXTRA_RIDE_TO_EDIT = "via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_TO_EDIT";
    public static final String EXTRA_SERIES_TO_EDIT = "via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT";

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }
}
