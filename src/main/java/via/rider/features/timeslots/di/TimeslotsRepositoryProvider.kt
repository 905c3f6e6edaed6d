/*
 * Lets code that Hilt does not inject, including Java callers, pull the singleton
 * TimeslotMethodsRepository out of the application's Hilt component through an entry point.
 */
package via.rider.features.timeslots.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic
import via.rider.ViaRiderApplication
import via.rider.features.timeslots.repo.TimeslotMethodsRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface TimeslotsRepositoryProvider {

    val timeslotsRepository: TimeslotMethodsRepository

    companion object {
        /**
         * JvmStatic exposes this to Java as a static method. The default context is the
         * application instance, from which EntryPoints.get reaches the singleton component.
         */
        @JvmStatic
        fun createTimeslotsRepository(context: Context = ViaRiderApplication.getInstance()) =
            dagger.hilt.EntryPoints.get(context, TimeslotsRepositoryProvider::class.java)
                .timeslotsRepository
    }
}
