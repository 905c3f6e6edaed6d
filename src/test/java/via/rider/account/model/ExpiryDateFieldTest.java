package via.rider.account.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A card expiry is reshaped to MM/yy as it is typed; an expired month loses its last digit while
 * the current month stays valid, and input that is not a number is cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpiryDateFieldTest {

    private static String typed(String input) {
        return new ExpiryDateField(input).getValue();
    }

    @Test
    public void partialInputIsReshapedAsTyped() {
        assertEquals("05/", typed("5"));
        assertEquals("1", typed("13"));
        assertEquals("12/3", typed("123"));
        assertEquals("12", typed("12/"));
        assertEquals("12/26", typed("1226"));
    }

    @Test
    public void expiredMonthIsCutWhileTheCurrentMonthStaysValid() {
        String thisMonth = new SimpleDateFormat("MM/yy").format(new Date());

        assertEquals("01/2", typed("01/20"));
        assertFalse(new ExpiryDateField("01/20").isValid());
        assertEquals(thisMonth, typed(thisMonth));
        assertTrue(new ExpiryDateField(thisMonth).isValid());
    }

    @Test
    public void inputThatIsNotANumberIsCleared() {
        assertEquals("", typed("ab"));
    }
}
