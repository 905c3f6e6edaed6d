/*
 * View binding for a logo layout with two image views. inflate requires a parent, inflates the
 * layout straight into it and binds the parent, so the root is the caller's parent and no cast is
 * applied. bind finds the first image, then the second, and throws a NullPointerException naming
 * the first one missing.
 */
package com.stripe.android.stripe3ds2.databinding;

import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThreeDS2LogoBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.view.View rootView;

    @androidx.annotation.NonNull
    public final android.widget.ImageView firstImage;

    @androidx.annotation.NonNull
    public final android.widget.ImageView secondImage;

    private ThreeDS2LogoBinding(@androidx.annotation.NonNull android.view.View rootView,
            @androidx.annotation.NonNull android.widget.ImageView firstImage, @androidx.annotation.NonNull android.widget.ImageView secondImage) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @Override
    @androidx.annotation.NonNull
    public android.view.View getRoot() {
        return rootView;
    }

    /**
     * Example: if only the first image is present, id ends as secondImageId and the exception
     * names it. Any View type is accepted as the root.
     */
    @androidx.annotation.NonNull
    public static ThreeDS2LogoBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // On a missing view the block is left with id set to that view's id.
        int id;
        missingId: {
            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.firstImageId;
            android.widget.ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.secondImageId;
            android.widget.ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            return new ThreeDS2LogoBinding(rootView, firstImage, secondImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static ThreeDS2LogoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
             @androidx.annotation.NonNull android.view.ViewGroup parent) {

        // The NonNull mark is not checked at run time, so a null parent fails here before
        // inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        inflater.inflate(com.stripe.android.stripe3ds2.ThreeDS2Layouts.logoLayoutId, parent);
        // The parent becomes the root; if it already has children with these ids, the first match
        // among its children is bound.
        return ThreeDS2LogoBinding.bind(parent);
    }
}
