/*
 * Builds a CountryAdapter over a real Robolectric activity and three entries: one heading, then
 * two countries. It then checks the row views the adapter returns, which positions are enabled,
 * and the lookup by ISO code. Each test calls the adapter helper anew, so no adapter or row view
 * is shared between tests.
 */
package via.rider.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ridewithvia.mts.maricopamet.R;
import via.rider.configurations.Country;

/**
 * The country picker list: one-letter rows are section headings, country rows show name and phone
 * code, and a country is found by its ISO code.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryAdapterTest {

    /**
     * The heading entry has empty code and phone fields, so only its one-letter name sets it
     * apart. It sits at position 0, which lets both a heading row and a country row be reached by
     * position.
     */
    private static CountryAdapter adapter(boolean hidePhoneCode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new CountryAdapter(activity, Arrays.asList(
                new Country("I", "", "", 0),
                new Country("Israel", "IL", "+972", 0),
                new Country("Italy", "IT", "+39", 0)), hidePhoneCode);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void oneLetterRowIsADisabledHeadingAndCountryRowShowsNameAndCode() {
        CountryAdapter adapter = adapter(false);

        View heading = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, heading.findViewById(R.id.country_delimiter_container).getVisibility());
        assertEquals(View.GONE, heading.findViewById(R.id.country_info_container).getVisibility());
        assertEquals("I", text(heading, R.id.countries_delimiter_letter));
        assertFalse(adapter.isEnabled(0));

        // The heading's view is passed back as the recycled view. This checks that reusing it for
        // a country row hides the heading container again instead of keeping its old state.
        View row = adapter.getView(1, heading, null);
        assertEquals(View.GONE, row.findViewById(R.id.country_delimiter_container).getVisibility());
        assertEquals("Israel", text(row, R.id.countries_name));
        assertEquals("+972", text(row, R.id.countries_phone_code));
        assertTrue(adapter.isEnabled(1));
    }

    @Test
    public void hiddenPhoneCodeIsNotShown() {
        View row = adapter(true).getView(2, null, null);

        assertEquals(View.GONE, row.findViewById(R.id.countries_phone_code).getVisibility());
    }

    @Test
    public void countryIsFoundByIsoIgnoringCaseAndAnUnknownOneGivesTheFirstRow() {
        CountryAdapter adapter = adapter(false);

        assertEquals(2, adapter.indexOfCountry(new Country("", "it", "", 0)));
        // An unknown code yields 0, which in this list is the heading row, not a country.
        assertEquals(0, adapter.indexOfCountry(new Country("", "FR", "", 0)));
    }
}
