/*
 * Lets code outside Hilt injection fetch the singleton POI remote data source, POI types use case
 * and POI types cache. getEntryPoint looks them up through the application context, so any Context
 * passed in reaches the same instances.
 */
package via.rider.features.poi.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.poi.GetPoiTypesUseCase
import via.rider.features.poi.repository.PoiRemoteDataSource
import via.rider.features.poi.repository.PoiTypesCache

@EntryPoint
@InstallIn(SingletonComponent::class)
interface PoiEntryPoint {
    fun getPoiRepository(): PoiRemoteDataSource
    fun getPoiTypesUseCase(): GetPoiTypesUseCase
    fun getPoiTypesLocalRepository(): PoiTypesCache

    companion object {
        @JvmStatic
        fun getEntryPoint(context: Context = ViaRiderApplication.getInstance(),): PoiEntryPoint {
            return EntryPoints.get(context.applicationContext,
                PoiEntryPoint::class.java)
        }
    }
}
