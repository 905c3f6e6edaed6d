package via.rider.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Phone numbers are sent in E.164 form: a plus sign and the digits only.
 */
public class PhoneUtilsTest {

    @Test
    public void formatsATypedNumberToE164() {
        assertEquals("+15550100", PhoneUtils.toE164Format("+1 (555) 01-00"));
    }

    @Test
    public void strippingKeepsOnlyDigits() {
        assertEquals("972541234567", PhoneUtils.stripNonDigits("+972 54-123 4567"));
    }

    @Test(expected = NullPointerException.class)
    public void strippingANullNumberThrows() {
        PhoneUtils.stripNonDigits(null);
    }
}
