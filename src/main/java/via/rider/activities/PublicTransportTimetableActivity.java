package via.rider.activities;

/**
 * Shows the timetable of a public transport line; line selections come back through
 * {@link TimetableCallback}.
 */
public class PublicTransportTimetableActivity extends BaseToolbarActivity {

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }
}
