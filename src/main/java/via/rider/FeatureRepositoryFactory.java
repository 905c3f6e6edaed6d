/*
 * Static provider that obtains the feature toggles repository from the module's common client
 * repository method, passing the application context, city manager and credentials repository
 * unchanged; a null from the module throws rather than being returned.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityManager;
import via.rider.features.common.repository.FeatureTogglesRepository;
import via.rider.repository.CredentialsRepository;

public abstract class FeatureRepositoryFactory implements Factory<FeatureTogglesRepository> {

    public static FeatureTogglesRepository provideFeatureRepository(RiderAppModule module, Context applicationContext, CityManager cityManager, CredentialsRepository credentialsRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideCommonClientRepository(applicationContext, cityManager, credentialsRepository));
    }
}
