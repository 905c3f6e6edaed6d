/*
 * Wraps the map view built by SupportMapFragment in a TouchInterceptFrameLayout and returns the
 * wrapper as the fragment's root, with the map content hidden from accessibility services. A host
 * activity that implements MapContainerListener is told when the wrapper exists. setMapEnabled and
 * setMapInteractionListener forward to the wrapper and do nothing before onCreateView has run.
 */
package via.rider.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

import via.rider.components.TouchInterceptFrameLayout;
import via.rider.interfaces.TouchListener;

/**
 * A simple {@link SupportMapFragment} subclass.
 */
public class MapContainerFragment extends SupportMapFragment {

    TouchInterceptFrameLayout mapContainer;

    public static MapContainerFragment newInstance() {
        return new MapContainerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // NO_HIDE_DESCENDANTS hides the map view and all of its children from accessibility
        // services.
        v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        mapContainer = new TouchInterceptFrameLayout(getActivity());
        mapContainer.addView(v);
        // The host is told the container is ready once the wrapper is built, so the setters below
        // reach it during that callback.
        if (getActivity() != null && getActivity() instanceof MapContainerListener) {
            ((MapContainerListener) getActivity()).onMapContainerReady();
        }

        return mapContainer;
    }

    public void setMapEnabled(boolean enabled) {
        if (mapContainer != null) {
            mapContainer.setEnabled(enabled);
        }
    }

    public void setMapInteractionListener(TouchListener touchListener) {
        if (mapContainer != null) {
            mapContainer.setMapInteractionListener(touchListener);
        }
    }

    public interface MapContainerListener {
        void onMapContainerReady();
    }
}
