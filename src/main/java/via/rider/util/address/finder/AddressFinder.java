/*
 * Public entry point for reverse-geocoding a request. It always delegates to a GoogleAddressFinder
 * built with the given context and options, and forwards each find call with polygon selection
 * turned off. Results and errors arrive through the two callbacks that the caller passes.
 */
package via.rider.util.address.finder;

import android.content.Context;

import via.rider.ViaRiderApplication;
import via.rider.util.address.finder.internal.BaseAddressFinder;
import via.rider.util.address.finder.internal.FinderErrorCallback;
import via.rider.util.address.finder.internal.FinderResultCallback;
import via.rider.util.address.finder.internal.google.GoogleAddressFinder;

public class AddressFinder {
    private final BaseAddressFinder finder;

    public AddressFinder(Context context, FinderOptions config) {
        finder = new GoogleAddressFinder(context, config);
    }

    public AddressFinder() {
        // Uses the application instance as context, and options that deliver every result rather
        // than only the newest.
        this(ViaRiderApplication.getInstance(), new FinderOptions(false));
    }

    public void find(AddressRequest request, FinderResultCallback onResult, FinderErrorCallback onError) {
        finder.search(request, onResult, onError, false);
    }
}
