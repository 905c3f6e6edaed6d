/*
 * View binding for a LinearLayout with a title text and a LinearLayout content container. inflate
 * builds the layout unattached, adds it to the parent on request, and then calls bind. bind looks
 * up the title and then the container, and throws a NullPointerException naming the first one
 * missing. Only the three-argument inflate is offered.
 */
package com.stripe.android.stripe3ds2.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextLayoutBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.ThreeDS2TextView titleText;

    /**
     * Looked up by contentId, the same id RadioLayoutBinding uses for its RadioGroup; here the
     * view must be a LinearLayout.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout contentContainer;

    private TextLayoutBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
            @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.ThreeDS2TextView titleText,
            @androidx.annotation.NonNull android.widget.LinearLayout contentContainer) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.contentContainer = contentContainer;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * If the title is found but the content is absent, id ends as contentId and the message names
     * that resource. The LinearLayout cast on the root runs only after both lookups succeed.
     */
    @androidx.annotation.NonNull
    public static TextLayoutBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // On a missing view the block is left with id set to that view's id.
        int id;
        missingId: {
            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.titleTextId;
            com.stripe.android.stripe3ds2.views.ThreeDS2TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.contentId;
            android.widget.LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            return new TextLayoutBinding((LinearLayout) rootView, titleText, contentContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static TextLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false; a true flag below with a null parent makes addView throw a
        // NullPointerException.
        android.view.View root = inflater.inflate(com.stripe.android.stripe3ds2.ThreeDS2Layouts.textLayoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return TextLayoutBinding.bind(root);
    }
}
