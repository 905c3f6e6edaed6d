/*
 * Hilt module in the singleton component that wires the sub-service feature. The resolver gets the
 * default sub-service string resource plus the account, configuration, repository and dev-settings
 * sources. The repository combines the local cache, account data, flexity reader config and the
 * mapper. Both caches are built from the application instance, not from an injected context. Every
 * provider except the mapper's is scoped as a singleton, so those objects are shared app-wide.
 */
package via.rider.features.subservices.module

import android.content.res.Resources
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.debug.settings.repository.DevSettingsRepository
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.subservices.mapper.SubServiceMapper
import via.rider.features.subservices.repository.SelectedSubServiceRepository
import via.rider.features.subservices.repository.SubServiceLocalCache
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.features.subservices.usecase.SubServiceResolver
import via.rider.repository.LocalRiderConfigurationRepository

@Module
@InstallIn(SingletonComponent::class)
internal class SubServiceModule {

    /**
     * Since the resolver is a singleton, the default sub-service string is read from resources
     * only once, when the resolver is first created.
     */
    @Provides
    @Singleton
    fun provideSubServiceUseCase(
        resources: Resources,
        accountManager: AccountDataSource,
        configurationRepository: LocalRiderConfigurationRepository,
        subServiceRepository: SubServiceRepository,
        devSettingsRepository: DevSettingsRepository,
    ): SubServiceResolver = SubServiceResolver(
        resources.getString(R.string.default_sub_service),
        accountManager,
        configurationRepository,
        subServiceRepository,
        devSettingsRepository,
    )

    @Singleton
    @Provides
    fun provideSubServiceFileCache(): SelectedSubServiceRepository = SelectedSubServiceRepository(
        ViaRiderApplication.getInstance(),
    )

    @Singleton
    @Provides
    fun provideSubServiceLocalCache(): SubServiceLocalCache = SubServiceLocalCache(
        ViaRiderApplication.getInstance(),
    )

    @Singleton
    @Provides
    fun provideSubServiceRepository(
        subServiceLocalCache: SubServiceLocalCache,
        accountManager: AccountDataSource,
        flexityConfigRepository: FlexityReaderConfigRepository,
        subServiceModelMapper: SubServiceMapper,
    ): SubServiceRepository =
        SubServiceRepository(
            subServiceLocalCache,
            accountManager,
            flexityConfigRepository,
            subServiceModelMapper,
        )

    /**
     * This provider is unscoped, so each injection gets a new mapper. The mapper holds no fields,
     * so separate copies behave the same.
     */
    @Provides
    fun provideSubServiceModelMapper(): SubServiceMapper = SubServiceMapper()
}
