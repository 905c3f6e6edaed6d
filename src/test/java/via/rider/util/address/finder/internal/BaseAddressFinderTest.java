/*
 * Exercises BaseAddressFinder.shouldIgnoreResult through an anonymous subclass whose search does
 * nothing, so only the result-ordering check runs. Three PICKUP requests are created a few
 * milliseconds apart. They are then checked newest first, and each older one must be ignored.
 */
package via.rider.util.address.finder.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.model.AddressType;
import via.rider.util.address.finder.AddressRequest;
import via.rider.util.address.finder.FinderOptions;

/** With newest-only results, the answers to a type's older requests are dropped whatever order they arrive in. */
@RunWith(RobolectricTestRunner.class)
public class BaseAddressFinderTest {

    private final BaseAddressFinder finder = new BaseAddressFinder(ApplicationProvider.getApplicationContext(), new FinderOptions(true)) {
        @Override
        public void search(AddressRequest request, FinderResultCallback onResult, FinderErrorCallback onError, boolean isPolygonSelection) {
        }
    };

    @Test
    public void olderAnswersAfterTheNewestAreAllDropped() throws InterruptedException {
        AddressRequest oldest = new AddressRequest(new ViaLatLng(33.05, -112.04), AddressType.PICKUP);
        // The sleeps space the requests out in time so their order of creation is unambiguous; the
        // coordinates differ only to keep the requests distinct.
        Thread.sleep(5);
        AddressRequest older = new AddressRequest(new ViaLatLng(33.06, -112.04), AddressType.PICKUP);
        Thread.sleep(5);
        AddressRequest newest = new AddressRequest(new ViaLatLng(33.07, -112.04), AddressType.PICKUP);

        // The newest is checked first and kept. Both older ones are then ignored, even though
        // oldest is checked before older, so the check is against the newest seen, not against the
        // previous answer.
        assertFalse(finder.shouldIgnoreResult(newest));
        assertTrue(finder.shouldIgnoreResult(oldest));
        assertTrue("an older answer doesn't override the newest address", finder.shouldIgnoreResult(older));
    }
}
