/*
 * View binding for a layout whose root is a FrameLayout holding one FragmentContainerView. The
 * inflate methods build the layout without attaching it, add it to the parent only when asked, and
 * then call bind. bind looks the container up by id and throws a NullPointerException naming the
 * resource if it is absent. The one-argument inflate passes no parent and no attach.
 */
package com.stripe.android.stripe3ds2.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChallengeFragmentBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout rootView;

    @androidx.annotation.NonNull
    public final androidx.fragment.app.FragmentContainerView fragmentContainer;

    private ChallengeFragmentBinding(@androidx.annotation.NonNull android.widget.FrameLayout rootView,
            @androidx.annotation.NonNull androidx.fragment.app.FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * findChildViewById searches the root's descendants, not the root itself. The cast on return
     * throws ClassCastException if the root is not a FrameLayout.
     */
    @androidx.annotation.NonNull
    public static ChallengeFragmentBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // On a missing view the block is left with id set to that view's id.
        int id;
        missingId: {
            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.fragmentContainerId;
            androidx.fragment.app.FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            return new ChallengeFragmentBinding((FrameLayout) rootView, fragmentContainer);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static ChallengeFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ChallengeFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets the parent supply layout parameters while the add stays
        // under this method's control.
        android.view.View root = inflater.inflate(com.stripe.android.stripe3ds2.ThreeDS2Layouts.challengeFragmentLayoutId, parent, false);
        // Passing true with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return ChallengeFragmentBinding.bind(root);
    }
}
