/*
 * Creates a WheelRepeatPicker before each test and records every option its listener reports. The
 * tests load options with a type to select, then read back the item count, the selected item and
 * the last report.
 */
package via.rider.components.timepicker.timeslots;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import via.rider.frontend.entity.ride.recurring.RecurringOption;
import via.rider.frontend.entity.ride.recurring.RecurringType;

/** The repeat wheel rests on the option of the asked type and reports it, falling back to the first. */
@RunWith(RobolectricTestRunner.class)
public class WheelRepeatPickerTest {
    private final RecurringOption once = new RecurringOption(RecurringType.OT, "Once", null);
    private final RecurringOption daily = new RecurringOption(RecurringType.D, "Daily", null);
    private final RecurringOption weekly = new RecurringOption(RecurringType.W, "Weekly", null);
    /**
     * Holds each reported option in order. Only the last one is checked, so any extra reports made
     * while loading don't affect the tests.
     */
    private final List<RecurringOption> reported = new ArrayList<>();
    private WheelRepeatPicker picker;

    @Before
    public void setUp() {
        picker = new WheelRepeatPicker(ApplicationProvider.getApplicationContext(), null);
        picker.setRepeatOptionSelectionListener(reported::add);
    }

    @Test
    public void optionsOpenOnTheSelectedTypeAndReportIt() {
        picker.setOptions(Arrays.asList(once, daily, weekly), RecurringType.W, null);

        assertEquals(3, picker.getItemCount());
        assertEquals(weekly, picker.getSelectedItem());
        assertEquals(weekly, reported.get(reported.size() - 1));
    }

    @Test
    public void aTypeWithNoOptionSelectsTheFirst() {
        picker.setOptions(Arrays.asList(once, daily), RecurringType.W, null);
        picker.setSelectedItem(RecurringType.D);
        // D is present and selected first, then CD, which is absent. The expected result is the
        // first option, not the earlier D, so a missing type resets the wheel to the first option.
        picker.setSelectedItem(RecurringType.CD);

        assertEquals(once, picker.getSelectedItem());
    }

    @Test
    public void withNoOptionsTheReportedOptionIsAnEmptyOneOff() {
        picker.setOptions(new ArrayList<>(), null, null);

        // Relies on RecurringOption equality. With no options, the picker yields a one-off whose
        // second and third values are empty strings.
        assertEquals(new RecurringOption(RecurringType.OT, "", ""), picker.getSelectedItem());
    }
}
