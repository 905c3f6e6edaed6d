/*
 * Lets code outside Hilt injection obtain the RiderConsentStatusRepository binding from the
 * singleton component, either through a given context or through the application instance when
 * none is at hand.
 */
package via.rider.repository

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic
import via.rider.ViaRiderApplication

@EntryPoint
@InstallIn(SingletonComponent::class)
interface RiderConsentStatusRepositoryEntrypoint {
    fun getRiderConsentStatusRepository(): RiderConsentStatusRepository

    companion object {
        @JvmStatic
        fun get(): RiderConsentStatusRepository {
            return get(ViaRiderApplication.getInstance())
        }

        @JvmStatic
        fun get(context: Context): RiderConsentStatusRepository {
            return EntryPoints.get(
                context,
                RiderConsentStatusRepositoryEntrypoint::class.java
            ).getRiderConsentStatusRepository()
        }
    }
}
