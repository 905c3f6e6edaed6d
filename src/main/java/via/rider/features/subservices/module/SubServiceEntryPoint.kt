/*
 * Exposes the singleton SubServiceResolver and SubServiceRepository to code that cannot take Hilt
 * injection. Callers look the entry point up from the application instance through get, so the
 * application must already exist.
 */
package via.rider.features.subservices.module

import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic
import via.rider.ViaRiderApplication
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.features.subservices.usecase.SubServiceResolver

@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface SubServiceEntryPoint {

    fun getSubServiceUseCase(): SubServiceResolver

    fun getSubServiceRepository(): SubServiceRepository

    companion object {
        @JvmStatic
        fun get(): SubServiceEntryPoint {
            return EntryPoints.get(ViaRiderApplication.getInstance(), SubServiceEntryPoint::class.java)
        }
    }
}
