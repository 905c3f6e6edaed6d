package via.rider;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.authentication.AuthenticationBridge;

/**
 * Binding factory whose static method returns the security client built by the module.
 */
public final class AuthenticationFactory implements e<AuthenticationBridge> {

    public static AuthenticationBridge provideAuthentication(RiderAppModule module, Context applicationContext, String debugSettingsString) {
        // The result of the module call is wrapped by i.d before it is returned.
        return i.d(module.provideRecaptchaSecurityClient(applicationContext, debugSettingsString));
    }
}
