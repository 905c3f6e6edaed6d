/*
 * Binds the notes layout, whose root is a RelativeLayout, to typed references for a checkable
 * selector image, a content LinearLayout, a title and a subtitle. bind looks up each child by id
 * in turn and either builds an instance or throws, naming the first id it could not find. The root
 * is stored twice: as the value of getRoot and as rlNotesTitle.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CheckableImageView;
import via.rider.components.CustomTextView;

/**
 * Generated view binding class for the notes layout.
 */
public final class ViewNotesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckableImageView civNotesSelector;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RelativeLayout rlNotesTitle;

    @NonNull
    public final CustomTextView tvNotesTitle;

    @NonNull
    public final CustomTextView tvSubtitle;

    private ViewNotesBinding(@NonNull RelativeLayout rootView, @NonNull CheckableImageView notesSelector, @NonNull LinearLayout contentLayout,
                             @NonNull RelativeLayout rootLayout, @NonNull CustomTextView notesTitle, @NonNull CustomTextView subtitle) {
        this.rootView = rootView;
        this.civNotesSelector = notesSelector;
        this.contentLayout = contentLayout;
        this.rlNotesTitle = rootLayout;
        this.tvNotesTitle = notesTitle;
        this.tvSubtitle = subtitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewNotesBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup so the exception after the labelled block names the
        // resource that failed, for example R.id.rlContent when the content layout is absent.
        int id = R.id.civNotesSelector;
        missingId: {
            CheckableImageView notesSelector = ViewBindings.findChildViewById(rootView, id);
            if (notesSelector == null) {
                break missingId;
            }

            id = R.id.rlContent;
            // The view found under R.id.rlContent is assigned as a LinearLayout, so a view of
            // another type throws ClassCastException here.
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // rlNotesTitle is the root itself rather than a child found by id; the cast fails with
            // ClassCastException if the root is not a RelativeLayout.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.tvNotesTitle;
            CustomTextView notesTitle = ViewBindings.findChildViewById(rootView, id);
            if (notesTitle == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            CustomTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            return new ViewNotesBinding((RelativeLayout) rootView, notesSelector, contentLayout, rootLayout, notesTitle, subtitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
