package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.authentication.AuthenticationBridge;

/**
 * Binding factory whose static method returns the security client built by the module.
 */
public abstract class AuthenticationFactory implements Factory<AuthenticationBridge> {

    public static AuthenticationBridge provideAuthentication(RiderAppModule module, Context applicationContext, String debugSettingsString) {
        // The result of the module call is wrapped by Preconditions.checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(module.provideRecaptchaSecurityClient(applicationContext, debugSettingsString));
    }
}
