/*
 * View binding for a layout holding one ThreeDS2WebView. inflate requires a parent, inflates the
 * layout into it at once and binds the parent, so the binding's root is that parent and no cast is
 * applied. bind finds the web view among the root's descendants or throws a NullPointerException
 * naming its resource.
 */
package com.stripe.android.stripe3ds2.databinding;

import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebViewBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.view.View rootView;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.ThreeDS2WebView webView;

    private WebViewBinding(@androidx.annotation.NonNull android.view.View rootView,
            @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.ThreeDS2WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @androidx.annotation.NonNull
    public android.view.View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static WebViewBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // On a missing view the block is left with id set to that view's id.
        int id;
        missingId: {
            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.webViewId;
            com.stripe.android.stripe3ds2.views.ThreeDS2WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new WebViewBinding(rootView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static WebViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
             @androidx.annotation.NonNull android.view.ViewGroup parent) {

        // The NonNull mark is not enforced at run time, so a null parent fails here before any
        // inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        inflater.inflate(com.stripe.android.stripe3ds2.ThreeDS2Layouts.webViewLayoutId, parent);
        // Binding the parent means that an earlier child with the web view id, if present, is
        // matched first.
        return WebViewBinding.bind(parent);
    }
}
