/*
 * Hilt entry point on the singleton component that gives code outside injection the POI types use
 * case and the POI types cache. The accessor resolves both through the application context,
 * defaulting to the app instance, so callers need no Context.
 */
package via.rider.features.splash.usecase.entry_points

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.poi.GetPoiTypesUseCase
import via.rider.features.poi.repository.PoiTypesCache

@EntryPoint
@InstallIn(SingletonComponent::class)
interface PoiEntryPoint {

    fun getPoiTypesUseCase(): GetPoiTypesUseCase

    fun getPoiTypesLocalRepository(): PoiTypesCache

    companion object PoiEntryPointAccessor {
        fun getEntryPoint(context: Context = ViaRiderApplication.getInstance()): PoiEntryPoint {
            return EntryPointAccessors.fromApplication(context, PoiEntryPoint::class.java)
        }
    }
}
