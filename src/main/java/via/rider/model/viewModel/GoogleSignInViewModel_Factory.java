/*
 * Dagger factory for GoogleSignInViewModel: get builds one on the ViaRiderApplication singleton,
 * and newInstance builds one on whatever Application is passed in.
 */
package via.rider.model.viewModel;

import android.app.Application;

import dagger.internal.Factory;

import via.rider.ViaRiderApplication;

public final class GoogleSignInViewModel_Factory implements Factory<GoogleSignInViewModel> {

    public static GoogleSignInViewModel newInstance(Application app) {
        return new GoogleSignInViewModel(app);
    }
    @Override
    public GoogleSignInViewModel get() {
        return newInstance(ViaRiderApplication.getInstance());
    }
}
