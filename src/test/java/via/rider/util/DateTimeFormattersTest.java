/*
 * Checks that the formatter DateTimeFormatters builds for the Time format renders one fixed
 * afternoon instant as 24-hour or 12-hour text, following the TIME_12_24 system setting written
 * through the Robolectric content resolver. setUp pins the locale and builds the instant, and each
 * test writes its setting before creating the formatter.
 */
package via.rider.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times follow the device's 12/24-hour setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeFormattersTest {

    private Context context;
    private long afternoon;

    @Before
    public void setUp() {
        // The default locale is process-wide, so it stays US for any later test in the same JVM.
        Locale.setDefault(Locale.US);
        context = RuntimeEnvironment.getApplication();
        // The calendar uses the default time zone, so the instant is 15:07:00 local time; set()
        // leaves the milliseconds from the current time, which the minute-level expected text
        // never shows.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
        calendar.set(2024, Calendar.MARCH, 5, 15, 7, 0);
        afternoon = calendar.getTimeInMillis();
    }

    @Test
    public void twentyFourHourDeviceShowsTwentyFourHourTime() {
        // The setting must be written before createFormatter is called, since the formatter is
        // built from the value present at that moment.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");

        assertEquals("15:07", DateTimeFormatters.createFormatter(context, DateTimeFormatters.RiderDateTimeFormat.Time)
                .format(afternoon));
    }

    @Test
    public void twelveHourDeviceShowsAmPmTime() {
        // With "12", 15:07 becomes 3:07 PM.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");

        // The locale's best pattern drops the leading zero; newer ICU data puts a narrow space
        // before the marker.
        assertEquals("3:07 PM", DateTimeFormatters.createFormatter(context, DateTimeFormatters.RiderDateTimeFormat.Time)
                .format(afternoon).replace('\u202F', ' '));
    }
}
