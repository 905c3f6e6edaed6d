/*
 * View binding for a LinearLayout with a title text and a RadioGroup for choices. inflate builds
 * the layout unattached, adds it to the parent on request, and then calls bind. bind looks up the
 * title and then the group, and throws a NullPointerException naming the first one missing. Only
 * the three-argument inflate is offered.
 */
package com.stripe.android.stripe3ds2.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RadioLayoutBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.ThreeDS2TextView titleText;

    /**
     * Found under contentId, the same id TextLayoutBinding uses for its LinearLayout content, so
     * the field name and the id differ.
     */
    @androidx.annotation.NonNull
    public final android.widget.RadioGroup selectionGroup;

    private RadioLayoutBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
            @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.ThreeDS2TextView titleText,
            @androidx.annotation.NonNull android.widget.RadioGroup selectionGroup) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.selectionGroup = selectionGroup;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * If the title is present but the group is not, id ends as contentId, and the exception names
     * the content resource rather than a selection group. The LinearLayout cast runs only after
     * both lookups pass.
     */
    @androidx.annotation.NonNull
    public static RadioLayoutBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // On a missing view the block is left with id set to that view's id.
        int id;
        missingId: {
            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.titleTextId;
            com.stripe.android.stripe3ds2.views.ThreeDS2TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.contentId;
            android.widget.RadioGroup selectionGroup = ViewBindings.findChildViewById(rootView, id);
            if (selectionGroup == null) {
                break missingId;
            }

            return new RadioLayoutBinding((LinearLayout) rootView, titleText, selectionGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static RadioLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here; a true flag below with a null parent makes addView throw a
        // NullPointerException.
        android.view.View root = inflater.inflate(com.stripe.android.stripe3ds2.ThreeDS2Layouts.radioLayoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return RadioLayoutBinding.bind(root);
    }
}
