/*
 * Hilt entry point on the singleton component through which code outside injection obtains the use
 * case that gets and caches the account. The accessor resolves it from the application context,
 * which defaults to the app instance.
 */
package via.rider.features.splash.usecase.entry_points

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.splash.usecase.GetAndCacheAccountUseCase

@EntryPoint
@InstallIn(SingletonComponent::class)
interface GetAndCacheAccountEntryPoint {
    fun getAccountUseCase(): GetAndCacheAccountUseCase

    companion object GetAndCacheAccountEntryPointAccessor {
        fun getEntryPoint(context: Context = ViaRiderApplication.getInstance()): GetAndCacheAccountEntryPoint {
            return EntryPointAccessors.fromApplication(context, GetAndCacheAccountEntryPoint::class.java)
        }
    }
}
