// Stand-in for Adyen Checkout 3 (com.adyen.checkout, not served by the registry). It pays nothing:
// card encryption and redirects refuse with a CheckoutException.
package com.adyen.checkout.redirect;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.adyen.checkout.base.ActionComponentData;
import com.adyen.checkout.base.ComponentError;
import com.adyen.checkout.base.model.payments.response.Action;
import com.adyen.checkout.core.exception.CheckoutException;

/** Handles a redirect action; here every action fails, since no payment page is reachable. */
public class RedirectComponent {
    public static final Provider PROVIDER = new Provider();

    private final MutableLiveData<ActionComponentData> results = new MutableLiveData<>();
    private final MutableLiveData<ComponentError> errors = new MutableLiveData<>();

    public void observe(LifecycleOwner lifecycleOwner, Observer<ActionComponentData> observer) {
        results.observe(lifecycleOwner, observer);
    }

    public void observeErrors(LifecycleOwner lifecycleOwner, Observer<ComponentError> observer) {
        errors.observe(lifecycleOwner, observer);
    }

    public void handleAction(Activity activity, Action action) {
        errors.setValue(new ComponentError(new CheckoutException("Redirect payments are not available")));
    }

    public void handleRedirectResponse(Uri data) {
        errors.setValue(new ComponentError(new CheckoutException("Redirect payments are not available")));
    }

    public static class Provider {
        public RedirectComponent get(FragmentActivity activity) {
            return new RedirectComponent();
        }
    }
}
