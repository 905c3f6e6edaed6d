/*
 * Starts a host activity that adds a MapContainerFragment to its content frame and turns the map
 * off from the fragment's container-ready callback. The test then checks that the fragment's view
 * is still disabled after full setup.
 */
package via.rider.fragments;

import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import via.rider.testhost.PlayServicesMaps;

/** A host that sets up the map from its container-ready callback reaches the map's container. */
@RunWith(RobolectricTestRunner.class)
public class MapContainerFragmentTest {

    /**
     * The host must be a public static class so that Robolectric can create the activity by
     * reflection.
     */
    public static class Host extends FragmentActivity implements MapContainerFragment.MapContainerListener {
        final MapContainerFragment map = MapContainerFragment.newInstance();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow attaches the fragment during onCreate, so the fragment moves through the
            // activity's lifecycle together with it.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        }

        @Override
        public void onMapContainerReady() {
            map.setMapEnabled(false);
        }
    }

    @Test
    public void mapTurnedOffWhenItsContainerIsReadyStaysOff() {
        PlayServicesMaps.initialize();
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        assertFalse(host.map.getView().isEnabled());
    }
}
