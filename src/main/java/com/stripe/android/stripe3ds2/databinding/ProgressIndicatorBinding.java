/*
 * View binding for a FrameLayout that wraps a single circular progress indicator from the Material
 * library. Both inflate methods build the layout unattached, add it to the parent only on request,
 * and then call bind. bind finds the indicator among the root's descendants or throws a
 * NullPointerException naming its resource. The one-argument form uses no parent and never
 * attaches.
 */
package com.stripe.android.stripe3ds2.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressIndicatorBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout rootView;

    @androidx.annotation.NonNull
    public final com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator;

    private ProgressIndicatorBinding(@androidx.annotation.NonNull android.widget.FrameLayout rootView,
            @androidx.annotation.NonNull com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator) {
        this.rootView = rootView;
        this.progressIndicator = progressIndicator;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a FrameLayout, which the cast checks only after the indicator is found; any
     * other root type throws ClassCastException.
     */
    @androidx.annotation.NonNull
    public static ProgressIndicatorBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // On a missing view the block is left with id set to that view's id.
        int id;
        missingId: {
            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.progressIndicatorId;
            com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            return new ProgressIndicatorBinding((FrameLayout) rootView, progressIndicator);
        }
        // Only reached when the indicator lookup returns null, with id still set to
        // progressIndicatorId.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static ProgressIndicatorBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ProgressIndicatorBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false, so the parent only supplies layout parameters; the explicit addView
        // below does the attaching.
        android.view.View root = inflater.inflate(com.stripe.android.stripe3ds2.ThreeDS2Layouts.progressIndicatorLayoutId, parent, false);
        // A true flag with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return ProgressIndicatorBinding.bind(root);
    }
}
