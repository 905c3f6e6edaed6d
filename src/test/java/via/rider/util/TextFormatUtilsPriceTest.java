package via.rider.util;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Locale;

/**
 * Prices in cents are shown without decimals when whole, with two decimals otherwise, and as 0
 * when not positive.
 */
public class TextFormatUtilsPriceTest {

    @BeforeClass
    public static void useDotDecimals() {
        // The price format takes the default locale's decimal sign when first used.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void wholeAmountDropsTheDecimals() {
        assertEquals("5", TextFormatUtils.formatPrice(500));
    }

    @Test
    public void partAmountKeepsTwoDecimals() {
        assertEquals("5.50", TextFormatUtils.formatPrice(550));
        assertEquals("0.05", TextFormatUtils.formatPrice(5));
    }

    @Test
    public void zeroAndNegativeAmountsShowZero() {
        assertEquals("0", TextFormatUtils.formatPrice(0));
        assertEquals("0", TextFormatUtils.formatPrice(-250));
    }
}
