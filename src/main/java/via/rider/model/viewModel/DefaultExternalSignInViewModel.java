/*
 * Concrete sign-in view model that adds nothing to the shared base, for flows that need only its
 * common behaviour.
 */
package via.rider.model.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;

public class DefaultExternalSignInViewModel extends AbstractBaseExternalSignInViewModel {
    public DefaultExternalSignInViewModel(@NonNull Application application) {
        super(application);
    }
}
