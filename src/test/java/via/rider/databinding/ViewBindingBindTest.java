/*
 * The first test inflates through the binding itself. The second inflates the banner layout
 * directly, removes one view and calls bind on what remains.
 */
package via.rider.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ridewithvia.mts.maricopamet.R;

/**
 * The view bindings find their views by id in the inflated layout, and name the missing id when a
 * layout lacks one.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingBindTest {

    private static LayoutInflater inflater() {
        return LayoutInflater.from(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bannerBindsIconAndTextOfItsLayout() {
        BannerBinding binding = BannerBinding.inflate(inflater(), null, false);

        assertEquals(R.id.ivBannerIcon, binding.bannerIcon.getId());
        assertEquals(R.id.tvBannerText, binding.bannerText.getId());
        assertSame(binding.bannerIcon, binding.getRoot().findViewById(R.id.ivBannerIcon));
    }

    @Test
    public void bindNamesTheViewALayoutLacks() {
        ViewGroup root = (ViewGroup) inflater().inflate(R.layout.banner, null, false);
        // After the removal no view in the tree has this id, so bind cannot find it.
        root.removeView(root.findViewById(R.id.tvBannerText));

        try {
            BannerBinding.bind(root);
            // fail throws an AssertionError, which the NullPointerException catch does not take,
            // so the test still fails if bind returns normally.
            fail("a layout without the banner text must not bind");
        } catch (NullPointerException e) {
            // The message is passed as the first argument so that a wrong message is shown in the
            // failure.
            assertTrue(e.getMessage(), e.getMessage().endsWith("tvBannerText"));
        }
    }
}
