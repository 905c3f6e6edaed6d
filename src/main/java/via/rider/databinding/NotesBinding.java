/*
 * Holds direct references to the views of a notes layout: two editable note fields with their
 * title and address labels. The static bind method looks up each required child by id in a fixed
 * order and either builds the binding or stops at the first child it cannot find, naming that id
 * in a NullPointerException. The root view doubles as the content layout, so getRoot and
 * llNotesContent return the same object.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;

public final class NotesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomEditText cetNotesDropoff;

    @NonNull
    public final CustomEditText cetNotesPickup;

    @NonNull
    public final LinearLayout llNotesContent;

    @NonNull
    public final CustomTextView tvNotesDropoffAddress;

    @NonNull
    public final CustomTextView tvNotesDropoffTitle;

    @NonNull
    public final CustomTextView tvNotesPickupAddress;

    @NonNull
    public final CustomTextView tvNotesPickupTitle;

    /**
     * notesLayout arrives as the root view itself, so llNotesContent and rootView refer to one
     * LinearLayout.
     */
    private NotesBinding(@NonNull LinearLayout rootView,
                         @NonNull CustomEditText cetNotesDropoff,
                         @NonNull CustomEditText cetNotesPickup, @NonNull LinearLayout notesLayout,
                         @NonNull CustomTextView tvNotesDropoffAddress,
                         @NonNull CustomTextView tvNotesDropoffTitle,
                         @NonNull CustomTextView tvNotesPickupAddress,
                         @NonNull CustomTextView tvNotesPickupTitle) {
        this.rootView = rootView;
        this.cetNotesDropoff = cetNotesDropoff;
        this.cetNotesPickup = cetNotesPickup;
        this.llNotesContent = notesLayout;
        this.tvNotesDropoffAddress = tvNotesDropoffAddress;
        this.tvNotesDropoffTitle = tvNotesDropoffTitle;
        this.tvNotesPickupAddress = tvNotesPickupAddress;
        this.tvNotesPickupTitle = tvNotesPickupTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotesBinding bind(@NonNull View rootView) {
        // id is set before every lookup so that, when a lookup fails, it still holds the id that
        // was not found.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the error path
        // below.
        missingId: {
            id = R.id.cetNotesDropoff;
            CustomEditText cetNotesDropoff = ViewBindings.findChildViewById(rootView, id);
            if (cetNotesDropoff == null) {
                break missingId;
            }

            id = R.id.cetNotesPickup;
            CustomEditText cetNotesPickup = ViewBindings.findChildViewById(rootView, id);
            if (cetNotesPickup == null) {
                break missingId;
            }

            // No child lookup happens here; the root is cast directly, and a root that is not a
            // LinearLayout fails with ClassCastException.
            LinearLayout notesLayout = (LinearLayout) rootView;

            id = R.id.tvNotesDropoffAddress;
            CustomTextView tvNotesDropoffAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvNotesDropoffAddress == null) {
                break missingId;
            }

            id = R.id.tvNotesDropoffTitle;
            CustomTextView tvNotesDropoffTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNotesDropoffTitle == null) {
                break missingId;
            }

            id = R.id.tvNotesPickupAddress;
            CustomTextView tvNotesPickupAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvNotesPickupAddress == null) {
                break missingId;
            }

            id = R.id.tvNotesPickupTitle;
            CustomTextView tvNotesPickupTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNotesPickupTitle == null) {
                break missingId;
            }

            return new NotesBinding((LinearLayout) rootView, cetNotesDropoff, cetNotesPickup,
                    notesLayout, tvNotesDropoffAddress, tvNotesDropoffTitle, tvNotesPickupAddress,
                    tvNotesPickupTitle);
        }
        // getResourceName turns the failing numeric id into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
