package via.rider;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.city.CityManager;
import via.rider.features.common.repository.FeatureTogglesRepository;
import via.rider.repository.CredentialsRepository;

/**
 * Binding factory for the feature toggles repository.
 */
public final class FeatureRepositoryFactory implements e<FeatureTogglesRepository> {

    /**
     * Delegates to the module's common client repository method with the context, city manager and
     * credentials.
     */
    public static FeatureTogglesRepository provideFeatureRepository(RiderAppModule module, Context applicationContext, CityManager cityManager, CredentialsRepository credentialsRepository) {
        return i.d(module.provideCommonClientRepository(applicationContext, cityManager, credentialsRepository));
    }
}
