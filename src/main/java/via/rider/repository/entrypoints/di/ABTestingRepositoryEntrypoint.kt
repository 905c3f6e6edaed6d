package via.rider.repository.entrypoints.di

import android.content.Context
import dagger.hilt.EntryPoints
import via.rider.ViaRiderApplication
import via.rider.repository.ABTestingRepository

interface ABTestingRepositoryEntrypoint {
    fun abTestingRepository(): ABTestingRepository

    companion object {
        @JvmStatic
        fun get(appContext: Context = ViaRiderApplication.getInstance()) =
            EntryPoints.get(
                appContext,
                ABTestingRepositoryEntrypoint::class.java
            ).abTestingRepository()
    }
}
