/*
 * Wraps the booking details skeleton layout, with typed references to its root LinearLayout and
 * two child LinearLayouts for the notes and travel reason placeholders. inflate builds the view
 * hierarchy and hands its root to bind. bind looks up each child by id and either returns a new
 * instance or throws when a view is absent. The constructor is private, so inflate and bind are
 * the only ways to get an instance.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

/**
 * Generated class to handle usage of `booking_details_skeleton_layout.xml`
 */
public final class BookingDetailsSkeletonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout notesSkeleton;

    @NonNull
    public final LinearLayout travelReasonSkeleton;

    private BookingDetailsSkeletonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout notesSkeleton,
                                          @NonNull LinearLayout travelReasonSkeleton) {
        this.rootView = rootView;
        this.notesSkeleton = notesSkeleton;
        this.travelReasonSkeleton = travelReasonSkeleton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookingDetailsSkeletonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflates with attachToParent false so the inflater returns the layout's own root rather
        // than the parent; attaching is done separately below, and bind must receive that root to
        // find the children.
        View root = inflater.inflate(R.layout.booking_details_skeleton_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookingDetailsSkeletonBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when a lookup fails and breaks out of the labelled
        // block, the exception names the resource that was missing.
        int id = R.id.llNotesSkeleton;
        missingId: {
            LinearLayout notesSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (notesSkeleton == null) {
                break missingId;
            }

            id = R.id.llTravelReasonSkeleton;
            LinearLayout travelReasonSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (travelReasonSkeleton == null) {
                break missingId;
            }

            // Casts rootView to LinearLayout, so a root of another type fails here with
            // ClassCastException.
            return new BookingDetailsSkeletonBinding((LinearLayout) rootView, notesSkeleton, travelReasonSkeleton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
