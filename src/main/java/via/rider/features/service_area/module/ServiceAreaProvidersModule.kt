/*
 * Tells Hilt how to build the service-area polygon objects for the singleton component. None of
 * these providers is scoped, so Hilt runs them on each request and most results are new objects.
 * The update delegate and the network mapper are the exceptions, because they return the
 * process-wide lazy instances that are also handed to code outside Hilt. The cache chain runs from
 * SharedPreferences and Gson into AutoSelectorPolygonsCache and then PolygonsStateHolder.
 * Separately, it runs into PolygonsCacheDataSource and LocalPolygonsRepository, which
 * GetAndCachePolygonsUseCase combines with the remote and sub-service repositories.
 */
package via.rider.features.service_area.module

import android.content.SharedPreferences
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.polygons.OriginPolygonResolver
import via.rider.features.polygons.PolygonGeometry
import via.rider.features.polygons.PolygonSelector
import via.rider.features.service_area.mapper.ServiceAreaPolygonsMapper
import via.rider.features.service_area.mapper.ServiceAreaResponseMapper
import via.rider.features.service_area.repo.AutoSelectorPolygonsCache
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository
import via.rider.features.service_area.repo.polygons.PolygonsCacheDataSource
import via.rider.features.service_area.repo.polygons.PolygonsStateHolder
import via.rider.features.service_area.repo.polygons.RemotePolygonsRepository
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.features.splash.usecase.GetAndCachePolygonsUseCase
import via.rider.features.subservices.repository.SubServiceRepository

@Module
@InstallIn(SingletonComponent::class)
class ServiceAreaProvidersModule {
    /**
     * The local repository argument comes from createLocalPolygonsRepository below, so each use
     * case gets its own repository over a new PolygonsCacheDataSource.
     */
    @Provides
    fun createGetAndCachePolygonsUseCase(
        remotePolygonsRepository: RemotePolygonsRepository,
        localPolygonsRepository: LocalPolygonsRepository,
        subServiceSelectorRepository: SubServiceRepository,
    ): GetAndCachePolygonsUseCase {
        return GetAndCachePolygonsUseCase(
            remotePolygonsRepository,
            localPolygonsRepository,
            subServiceSelectorRepository
        )
    }

    @Provides
    fun createServiceAreaCache(
        sharedPreferences: SharedPreferences,
        gson: Gson,
    ): AutoSelectorPolygonsCache {
        return AutoSelectorPolygonsCache(sharedPreferences, gson)
    }

    @Provides
    fun createGetDestinationPolygonsUseCase(): PolygonSelector {
        return PolygonSelector(false)
    }

    /**
     * Each holder gets the cache Hilt provides for this request, which is a new
     * AutoSelectorPolygonsCache from createServiceAreaCache.
     */
    @Provides
    fun createCachePolygonsDataSourceAdapter(
        cache: AutoSelectorPolygonsCache,
    ): PolygonsStateHolder {
        return PolygonsStateHolder(cache)
    }

    @Provides
    fun createLocalPolygonsRepository(
        dataSource: PolygonsCacheDataSource,
    ): LocalPolygonsRepository {
        return LocalPolygonsRepository(dataSource)
    }

    @Provides
    fun createGetOriginPolygonsUseCase(): OriginPolygonResolver {
        return OriginPolygonResolver()
    }

    @Provides
    fun createPolygonsCacheDataSource(
        sharedPreferences: SharedPreferences,
        gson: Gson,
        subserviceRepository: SubServiceRepository,
        accountManager: AccountDataSource,
    ): PolygonsCacheDataSource {
        // The fourth constructor parameter keeps its default value
        return PolygonsCacheDataSource(
            sharedPreferences,
            gson,
            subserviceRepository,
            accountManager = accountManager,
        )
    }

    /**
     * Returns the same object that PolygonsUpdateDelegateModule gives non-Hilt callers, so
     * injected code and manually wired code share polygon state.
     */
    @Provides
    fun provideUpdateDelegate(): PolygonsViewModelState {
        return PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate()
    }

    @Provides
    fun provideServiceAreaFromNetworkMapper(): ServiceAreaResponseMapper {
        return ServiceAreaMapperModule.getMapper()
    }

    /**
     * Unscoped, so every injection point gets its own mapper; the same holds for the geometry
     * helper below.
     */
    @Provides
    fun provideServiceAreaMapper() = ServiceAreaPolygonsMapper()

    @Provides
    fun provideGeometryHelper() = PolygonGeometry()
}
