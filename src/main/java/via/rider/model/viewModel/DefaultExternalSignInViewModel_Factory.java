/*
 * Dagger factory for DefaultExternalSignInViewModel: get always uses the application singleton,
 * while newInstance accepts any Application.
 */
package via.rider.model.viewModel;

import android.app.Application;

import dagger.internal.Factory;

import via.rider.ViaRiderApplication;

public final class DefaultExternalSignInViewModel_Factory implements Factory<DefaultExternalSignInViewModel> {
    @Override
    public DefaultExternalSignInViewModel get() {
        return newInstance(ViaRiderApplication.getInstance());
    }

    public static DefaultExternalSignInViewModel newInstance(Application app) {
        return new DefaultExternalSignInViewModel(app);
    }
}
