/*
 * Binds the travel reasons layout: a LinearLayout root containing a TravelReasonsWheelPicker. bind
 * casts the root, looks up the picker by id and builds an instance, or throws naming the picker id
 * when it is absent. The root is stored both as getRoot's value and as llTravelReasonContent.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.details.TravelReasonsWheelPicker;

/**
 * Generated view binding class for the travel reasons layout.
 */
public final class ViewTravelReasonsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llTravelReasonContent;

    @NonNull
    public final TravelReasonsWheelPicker travelReasonsWheelPicker;

    private ViewTravelReasonsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout, @NonNull TravelReasonsWheelPicker reasonsPicker) {
        this.rootView = rootView;
        this.llTravelReasonContent = rootLayout;
        this.travelReasonsWheelPicker = reasonsPicker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTravelReasonsBinding bind(@NonNull View rootView) {
        // The cast happens before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException even when the picker is present.
        LinearLayout rootLayout = (LinearLayout) rootView;

        int id = R.id.travelReasonsWheelPicker;
        missingId: {
            TravelReasonsWheelPicker reasonsPicker = ViewBindings.findChildViewById(rootView, id);
            if (reasonsPicker == null) {
                break missingId;
            }

            return new ViewTravelReasonsBinding(rootLayout, rootLayout, reasonsPicker);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
