/*
 * View binding whose root is itself a Material TextInputLayout holding a TextInputEditText. bind
 * casts the root before searching, so the root and the inputLayout field point at the same object.
 * It then finds the edit text among the root's descendants or throws a NullPointerException naming
 * its resource. inflate builds the layout unattached, adds it to the parent on request, and then
 * binds it.
 */
package com.stripe.android.stripe3ds2.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final com.google.android.material.textfield.TextInputLayout rootView;

    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayout;

    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputEditText textInput;

    private TextInputBinding(@androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout rootView,
            @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout inputLayout,
            @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText textInput) {
        this.rootView = rootView;
        this.inputLayout = inputLayout;
        this.textInput = textInput;
    }

    @Override
    @androidx.annotation.NonNull
    public com.google.android.material.textfield.TextInputLayout getRoot() {
        return rootView;
    }

    /**
     * The cast comes first, so a root of any other type throws ClassCastException before any
     * lookup. findChildViewById never matches the root, so the layout could not be found by id.
     */
    @androidx.annotation.NonNull
    public static TextInputBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // The root view itself is the input layout.
        TextInputLayout inputLayout = (TextInputLayout) rootView;
        int id;
        missingId: {
            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.inputTextId;
            com.google.android.material.textfield.TextInputEditText textInput = ViewBindings.findChildViewById(rootView, id);
            if (textInput == null) {
                break missingId;
            }

            // This cast repeats the first one and cannot fail at this point.
            return new TextInputBinding((com.google.android.material.textfield.TextInputLayout) rootView, inputLayout, textInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static TextInputBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false; with a true flag below and a null parent, addView throws a
        // NullPointerException.
        android.view.View root = inflater.inflate(com.stripe.android.stripe3ds2.ThreeDS2Layouts.textInputLayoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return TextInputBinding.bind(root);
    }
}
