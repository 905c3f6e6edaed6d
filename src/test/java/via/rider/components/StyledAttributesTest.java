package via.rider.components;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ridewithvia.mts.maricopamet.R;

/**
 * The custom views read their XML attributes by position in the StyleableIds arrays; each value
 * set in XML has to reach the field that the view reads at that position.
 */
@RunWith(RobolectricTestRunner.class)
public class StyledAttributesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readOnlyRatingBarKeepsItsRatingOnTap() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ratingReadOnly, "true")
                .addAttribute(R.attr.ratingValue, "3")
                .build();
        CustomRatingBar bar = new CustomRatingBar(context, attrs);

        bar.findViewById(R.id.ivRateFive).performClick();

        assertEquals(3, bar.getRating());
    }

    @Test
    public void scrollViewTakesItsMaxHeight() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.scrollMaxHeight, "120px")
                .build();

        assertEquals(120, new MaxHeightNestedScrollView(context, attrs).getMaxHeight());
    }
}
