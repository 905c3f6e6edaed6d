/*
 * Loads a WheelTimePicker with slots tomorrow at 10:00, 10:30 and 11:00, then checks row counts,
 * row positions and the selected start and end times. One test attaches the picker to an activity
 * and idles the main looper before counting initialisation reports. The last test loads slots on
 * two days and searches within a single day.
 */
package via.rider.components.timepicker.timeslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import via.rider.frontend.entity.ride.recurring.TimeslotFormatType;

/** The time wheel lays its slots between ten blank rows at each end and reports the slot it rests on. */
@RunWith(RobolectricTestRunner.class)
public class WheelTimePickerTest {
    private WheelTimePicker picker;
    private long first;

    @Before
    public void setUp() {
        // Tomorrow at 10:00 keeps every slot in the future and on one day, whatever time the test
        // runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        first = tomorrow.getTimeInMillis();
        picker = new WheelTimePicker(ApplicationProvider.getApplicationContext(), null);
        picker.setTimeslots(slots(0, 30, 60), 900L, TimeslotFormatType.RANGE, 0);
    }

    private List<Date> slots(int... minutes) {
        List<Date> dates = new ArrayList<>();
        for (int minute : minutes) {
            // The long literal keeps the conversion from minutes to milliseconds in long
            // arithmetic.
            dates.add(new Date(first + minute * 60_000L));
        }
        return dates;
    }

    @Test
    public void rowsAreSlotsPaddedByTenBlankRowsAtEachEnd() {
        // 3 slots plus 10 blank rows at each end gives 23 rows, and the first slot lands on row
        // 10.
        assertEquals(23, picker.getItemCount());
        assertEquals(10, picker.getCurrentItemPosition());
        assertEquals(new Date(first), picker.getSelectedStartTime());
    }

    @Test
    public void selectingATimeRestsOnTheClosestSlotAndItsRange() {
        picker.setSelectedTime(first + 40 * 60_000L);

        // 40 minutes is 10 from the 30-minute slot and 20 from the 60-minute one. So the wheel
        // rests on the second slot at row 10 + 1 = 11, and the expected end is 15 minutes after
        // that slot's start.
        assertEquals(11, picker.getCurrentItemPosition());
        assertEquals(new Date(first + 30 * 60_000L), picker.getSelectedStartTime());
        assertEquals(new Date(first + 45 * 60_000L), picker.getSelectedEndTime());
        assertNotNull(picker.getFormattedTimeFrame());
    }

    @Test
    public void selectingBeforeATimeTakesTheLatestSlotStartingByThen() {
        picker.setSelectedTimeBefore(first + 59 * 60_000L);

        // The 60-minute slot starts after 59 minutes, so the latest slot starting by then is the
        // 30-minute one.
        assertEquals(new Date(first + 30 * 60_000L), picker.getSelectedStartTime());
    }

    @Test
    public void eachLoadOfSlotsIsReportedOnceTheWheelHasThem() {
        AtomicInteger loads = new AtomicInteger();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(picker);
        picker.setPickerInitializationFinishedListener(loads::incrementAndGet);

        picker.setTimeslots(slots(0, 30), 900L, TimeslotFormatType.RANGE, 0);
        // Idling runs anything the picker posted to the main looper, so the count includes a
        // report made later as well as one made at once.
        ShadowLooper.idleMainLooper();

        assertEquals(1, loads.get());
        // 2 slots plus 20 blank rows gives 22.
        assertEquals(22, picker.getItemCount());
    }

    @Test
    public void startTimesOfTheNewDayAreSearchedOnThatDay() {
        Date nextDay = new Date(first + 24 * 3_600_000L);
        picker.setTimeslots(Arrays.asList(new Date(first), new Date(first + 30 * 60_000L), nextDay,
                new Date(nextDay.getTime() + 30 * 60_000L)), 900L, TimeslotFormatType.RANGE, 0);

        // The search is by day, not by time: from nextDay the last slot that day is its 30-minute
        // slot. From 45 minutes past nextDay the first slot that day is nextDay itself.
        assertEquals(new Date(nextDay.getTime() + 30 * 60_000L), picker.findLastSlotOnDay(nextDay));
        assertEquals(nextDay, picker.findFirstSlotOnDay(new Date(nextDay.getTime() + 45 * 60_000L)));
    }
}
