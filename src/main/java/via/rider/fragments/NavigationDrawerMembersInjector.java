/*
 * Static setters that assign each ready-made repository or data source straight to the matching
 * field of a NavigationDrawerFragment. Because they write the fields directly, those fields must
 * be accessible from this package. Each setter overwrites its field without checks, so passing
 * null stores null. Callers supply the instances, one setter per field.
 */
package via.rider.fragments;

import dagger.MembersInjector;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.UserPhotoRepository;

/**
 * Sets the injected members of {@link NavigationDrawerFragment}.
 */
public abstract class NavigationDrawerMembersInjector implements MembersInjector<NavigationDrawerFragment> {
    public static void injectCredentialsRepository(NavigationDrawerFragment instance, CredentialsRepository credentialsRepository) {
        instance.credentialsRepository = credentialsRepository;
    }

    public static void injectAccountDataManager(NavigationDrawerFragment instance, AccountDataSource accountDataManager) {
        instance.accountDataManager = accountDataManager;
    }

    public static void injectUserPhotoRepository(NavigationDrawerFragment instance, UserPhotoRepository userPhotoRepository) {
        instance.userPhotoRepository = userPhotoRepository;
    }

    public static void injectFeatureToggleRepository(NavigationDrawerFragment instance, LocalFeatureToggleRepository featureToggleRepository) {
        instance.featureToggleRepository = featureToggleRepository;
    }

    public static void injectRiderConfigurationRepository(NavigationDrawerFragment instance, LocalRiderConfigurationRepository riderConfigurationRepository) {
        instance.riderConfigurationRepository = riderConfigurationRepository;
    }
}
