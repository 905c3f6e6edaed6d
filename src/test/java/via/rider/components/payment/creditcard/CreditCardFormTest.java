/*
 * Fills a CreditCardForm through its setters in a fixed order: security code, then number, then an
 * expiration in December two years ahead. It then checks isFormValid and hasAllowedPrefix with
 * sample numbers of three brands.
 */
package via.rider.components.payment.creditcard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The card form accepts a card only when every field the card's brand needs is valid.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardFormTest {

    /**
     * The grouping spaces in this number are part of the input the form is expected to accept as
     * valid.
     */
    private static final String VISA = "4111 1111 1111 1111";
    private static final String AMEX = "378282246310005";
    private static final String MAESTRO = "6759649826438453";

    private static CreditCardForm form(String number, String cvv) {
        CreditCardForm form = new CreditCardForm();
        // The code is set before the number, so the form has to check it again once the brand is
        // known.
        form.setCvv(cvv);
        form.setCardNumber(number);
        // Two years ahead keeps the card unexpired whenever the test runs. Modulo 100 with %02d
        // gives a two-digit year, keeping a leading zero where one is needed.
        int year = (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100;
        form.setExpiration(String.format("12/%02d", year), false);
        return form;
    }

    @Test
    public void completeCardIsValid() {
        assertTrue(form(VISA, "123").isFormValid());
    }

    @Test
    public void securityCodeTypedFirstIsCheckedAgainstTheCardEnteredAfter() {
        // An Amex code has four digits; the three typed before the number no longer fit.
        assertFalse(form(AMEX, "123").isFormValid());
        assertTrue(form(AMEX, "1234").isFormValid());
    }

    @Test
    public void onlyMaestroMayLeaveOutTheSecurityCode() {
        assertTrue(form(MAESTRO, "").isFormValid());
        assertFalse(form(VISA, "").isFormValid());
    }

    @Test
    public void requiredPostalCodeMustBeFilled() {
        CreditCardForm form = form(VISA, "123");
        form.setPostalCodeRequired(true);
        assertFalse(form.isFormValid());

        form.setPostalCode("10001");
        assertTrue(form.isFormValid());
    }

    @Test
    public void allowedPrefixMatchesTheStartOfTheNumber() {
        CreditCardForm form = form(VISA, "123");
        // With no prefixes set, false is expected rather than every number being accepted.
        assertFalse(form.hasAllowedPrefix());

        form.setAllowedPrefixes(Collections.singletonList("5"));
        assertFalse(form.hasAllowedPrefix());

        form.setAllowedPrefixes(Arrays.asList("5", "4111"));
        // One matching entry among several is enough.
        assertTrue(form.hasAllowedPrefix());
    }
}
