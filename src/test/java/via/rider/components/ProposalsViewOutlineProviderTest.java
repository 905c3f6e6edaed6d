/*
 * Lays a view out at 200×100 and asks the provider for its outline with each rounded area. The
 * outline's bounds are read back as a Rect so single edges can be compared.
 */
package via.rider.components;

import static org.junit.Assert.assertEquals;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A panel rounded at its top keeps its top edge in the view; one rounded at its bottom, its bottom edge. */
@RunWith(RobolectricTestRunner.class)
public class ProposalsViewOutlineProviderTest {

    @Test
    public void roundedEdgeStaysInsideTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The layout gives the view a height of 100, the value the BOTTOM outline's bottom edge
        // must match.
        view.layout(0, 0, 200, 100);

        assertEquals(0, outline(view, ProposalsViewOutlineProvider.RoundedArea.TOP).top);
        assertEquals(100, outline(view, ProposalsViewOutlineProvider.RoundedArea.BOTTOM).bottom);
    }

    private static Rect outline(View view, ProposalsViewOutlineProvider.RoundedArea area) {
        Outline outline = new Outline();
        new ProposalsViewOutlineProvider(area).getOutline(view, outline);
        Rect rect = new Rect();
        outline.getRect(rect);
        return rect;
    }
}
