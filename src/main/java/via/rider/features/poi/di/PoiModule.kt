/*
 * Binds the POI feature's singletons. A SharedPreferences-backed types cache is wrapped behind
 * PoiTypesCache, and a types repository is built from credentials and a mapper. A use case
 * combines the feature toggles, that repository and the cache, and a remote data source is built
 * from credentials and the sub-service resolver. Each binding is scoped to the singleton
 * component, so every injection point and PoiEntryPoint share one instance per application.
 */
package via.rider.features.poi.di

import android.content.SharedPreferences
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import via.rider.features.poi.GetPoiTypesUseCase
import via.rider.features.poi.mapper.PoiTypeMapper
import via.rider.features.poi.repository.PoiRemoteDataSource
import via.rider.features.poi.repository.PoiRepositoryImpl
import via.rider.features.poi.repository.PoiTypesCache
import via.rider.features.poi.repository.PoiTypesCacheImpl
import via.rider.features.poi.repository.PoiTypesRepository
import via.rider.features.poi.repository.PoiTypesSharedPrefsCache
import via.rider.features.subservices.usecase.SubServiceResolver
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository

@Module
@InstallIn(SingletonComponent::class)
internal class PoiModule {
    /**
     * SharedPreferences and Gson must be bound elsewhere in the singleton graph, or Hilt fails
     * when it builds the graph.
     */
    @Provides
    @Singleton
    fun providePoiLocalCache(
        sharedPreferences: SharedPreferences,
        gson: Gson
    ): PoiTypesSharedPrefsCache {
        return PoiTypesSharedPrefsCache(sharedPreferences, gson)
    }

    /**
     * PoiTypeMapper needs no dependencies; being a singleton, the same instance is reused wherever
     * the mapper is injected.
     */
    @Provides
    @Singleton
    fun providePoiGeoTypesMapper(): PoiTypeMapper {
        return PoiTypeMapper()
    }

    @Provides
    @Singleton
    fun providePoiTypesRepository(
        credentialsRepository: CredentialsRepository,
        poiGeoTypesMapper: PoiTypeMapper,
    ): PoiTypesRepository {
        return PoiTypesRepository(
            credentialsRepository = credentialsRepository,
            poiGeoTypesMapper = poiGeoTypesMapper
        )
    }

    /**
     * Wraps the singleton shared-prefs cache, so the PoiTypesCache given to the use case and to
     * PoiEntryPoint reads and writes one store.
     */
    @Provides
    @Singleton
    fun providePoiTypesLocalRepository(
        localCache: PoiTypesSharedPrefsCache
    ): PoiTypesCache {
        return PoiTypesCacheImpl(localCache = localCache)
    }

    /**
     * The use case receives the cache through the PoiTypesCache interface, not the raw
     * shared-prefs class.
     */
    @Provides
    @Singleton
    fun provideGetPoiTypesUseCase(
        localFeatureToggleRepository: LocalFeatureToggleRepository,
        poiTypesRepository: PoiTypesRepository,
        poiTypesLocalRepository: PoiTypesCache,
    ): GetPoiTypesUseCase {
        return GetPoiTypesUseCase(
            localFeatureToggleRepository = localFeatureToggleRepository,
            poiTypesRepository = poiTypesRepository,
            poiTypesLocalRepository = poiTypesLocalRepository,
        )
    }

    /**
     * Callers see only the PoiRemoteDataSource interface; PoiEntryPoint.getPoiRepository returns
     * this PoiRepositoryImpl.
     */
    @Provides
    @Singleton
    fun providePoiRepository(
        credentialsRepository: CredentialsRepository,
        getSelectedSubServiceOrAllSubServices: SubServiceResolver,
    ): PoiRemoteDataSource {
        return PoiRepositoryImpl(
            credentialsRepository = credentialsRepository,
            getSelectedSubServiceOrAllSubServices = getSelectedSubServiceOrAllSubServices
        )
    }
}
