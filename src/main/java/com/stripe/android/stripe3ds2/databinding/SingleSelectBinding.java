/*
 * View binding for a single-select challenge screen. It holds a header container and title,
 * description text, submit and resend buttons, two radio buttons in a radio group, and footer
 * text. inflate puts the layout straight into a required parent and binds the parent itself, so
 * the binding's root is that parent and the views are found among its descendants. bind checks
 * nine ids in a fixed order and throws a NullPointerException naming the first one it cannot find.
 * No cast is done, so any View works as the root.
 */
package com.stripe.android.stripe3ds2.databinding;

import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SingleSelectBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.view.View rootView;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout headerContainer;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.ThreeDS2HeaderTextView headerTitle;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.ThreeDS2TextView descriptionText;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.ThreeDS2Button submitButton;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.ThreeDS2Button resendButton;

    @androidx.annotation.NonNull
    public final android.widget.RadioButton radioOne;

    @androidx.annotation.NonNull
    public final android.widget.RadioGroup radioGroup;

    @androidx.annotation.NonNull
    public final android.widget.RadioButton radioTwo;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.ThreeDS2TextView footerText;

    /**
     * Called only from bind, once all nine lookups have returned non-null views.
     */
    private SingleSelectBinding(@androidx.annotation.NonNull android.view.View rootView,
            @androidx.annotation.NonNull android.widget.FrameLayout headerContainer, @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.ThreeDS2HeaderTextView headerTitle,
            @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.ThreeDS2TextView descriptionText, @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.ThreeDS2Button submitButton,
            @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.ThreeDS2Button resendButton, @androidx.annotation.NonNull android.widget.RadioButton radioOne,
            @androidx.annotation.NonNull android.widget.RadioGroup radioGroup, @androidx.annotation.NonNull android.widget.RadioButton radioTwo,
            @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.ThreeDS2TextView footerText) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.headerTitle = headerTitle;
        this.descriptionText = descriptionText;
        this.submitButton = submitButton;
        this.resendButton = resendButton;
        this.radioOne = radioOne;
        this.radioGroup = radioGroup;
        this.radioTwo = radioTwo;
        this.footerText = footerText;
    }

    @Override
    @androidx.annotation.NonNull
    public android.view.View getRoot() {
        return rootView;
    }

    /**
     * Lookup order is header container, header title, description, submit, resend, first radio,
     * radio group, second radio, then footer. Example: if everything up to the submit button
     * exists but the resend button does not, id is resendButtonId when the block exits and the
     * message names it. No lookup matches the root itself, so none of these ids may sit on
     * rootView.
     */
    @androidx.annotation.NonNull
    public static SingleSelectBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // On a missing view the block is left with id set to that view's id.
        int id;
        missingId: {
            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.headerContainerId;
            android.widget.FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.headerTitleId;
            com.stripe.android.stripe3ds2.views.ThreeDS2HeaderTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.descriptionTextId;
            com.stripe.android.stripe3ds2.views.ThreeDS2TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.submitButtonId;
            com.stripe.android.stripe3ds2.views.ThreeDS2Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.resendButtonId;
            com.stripe.android.stripe3ds2.views.ThreeDS2Button resendButton = ViewBindings.findChildViewById(rootView, id);
            if (resendButton == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.radioOneId;
            android.widget.RadioButton radioOne = ViewBindings.findChildViewById(rootView, id);
            if (radioOne == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.radioGroupId;
            android.widget.RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.radioTwoId;
            android.widget.RadioButton radioTwo = ViewBindings.findChildViewById(rootView, id);
            if (radioTwo == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.footerTextId;
            com.stripe.android.stripe3ds2.views.ThreeDS2TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            return new SingleSelectBinding(rootView, headerContainer, headerTitle, descriptionText, submitButton, resendButton, radioOne, radioGroup, radioTwo, footerText);
        }
        // Reached only by a break, so id holds the id of the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static SingleSelectBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
             @androidx.annotation.NonNull android.view.ViewGroup parent) {

        // The NonNull mark is not enforced at run time, so this check turns a null parent into an
        // immediate NullPointerException before any inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches the new views to parent at once; there is no flag to
        // skip attaching.
        inflater.inflate(com.stripe.android.stripe3ds2.ThreeDS2Layouts.singleSelectLayoutId, parent);
        // Binding parent rather than the inflated view makes the parent the root. If parent
        // already held views with the same ids, the first match found among its children wins.
        return SingleSelectBinding.bind(parent);
    }
}
