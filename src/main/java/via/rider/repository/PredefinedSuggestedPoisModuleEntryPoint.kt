/*
 * Hilt entry point that lets code outside injected classes fetch the singleton-scoped
 * PredefinedSuggestedPoisRepository from the application graph.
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
interface PredefinedSuggestedPoisModuleEntryPoint {
    val predefinedSuggestedPoisRepository: PredefinedSuggestedPoisRepository

    companion object {
        @JvmStatic
        fun getPredefinedSuggestedPoisModuleEntryPoint(context: Context): PredefinedSuggestedPoisModuleEntryPoint {
            return EntryPoints.get(context, PredefinedSuggestedPoisModuleEntryPoint::class.java)
        }

        @JvmStatic
        fun getPredefinedSuggestedPoisModuleEntryPoint(): PredefinedSuggestedPoisModuleEntryPoint {
            // Uses the ViaRiderApplication instance; the !! throws while that is still null, so
            // call this only after the application is created.
            return  getPredefinedSuggestedPoisModuleEntryPoint(ViaRiderApplication.getInstance()!!)
        }
    }
}
