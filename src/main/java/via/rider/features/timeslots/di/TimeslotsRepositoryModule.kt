/*
 * Registers the timeslot repositories with Hilt in the singleton component, building both from
 * credentials and device info. The fetcher binding has no scope, so each injection constructs a
 * new PrescheduledTimeslotsFetcherImpl. The methods repository is scoped and also wraps the
 * prescheduling timeslots repository.
 */
package via.rider.features.timeslots.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.timeslots.repo.PrescheduledTimeslotsFetcher
import via.rider.features.timeslots.repo.PrescheduledTimeslotsFetcherImpl
import via.rider.features.timeslots.repo.TimeslotMethodsRepository
import via.rider.features.timeslots.repo.TimeslotMethodsRepositoryImpl
import via.rider.repository.CredentialsRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.util.DeviceInfo
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class TimeslotsRepositoryModule {

    /**
     * Binds the PrescheduledTimeslotsFetcher interface to its implementation. With no scope
     * annotation, no instance is shared between injection sites.
     */
    @Provides
    fun provideTimeslotApiRepository(
        credentialsRepository: CredentialsRepository,
        clientUtil: DeviceInfo
    ): PrescheduledTimeslotsFetcher =
        PrescheduledTimeslotsFetcherImpl(
            credentialsRepository,
            clientUtil
        )

    /**
     * Scoped provider: every injection shares one repository instance held by
     * the singleton component.
     */
    @Provides
    @Singleton
    fun provideTimeslotsRepository(
        credentialsRepository: CredentialsRepository,
        clientUtil: DeviceInfo,
        preschedulingTimeslotsRepository: PreschedulingTimeslotsRepository
    ): TimeslotMethodsRepository =
        TimeslotMethodsRepositoryImpl(
            credentialsRepository,
            clientUtil,
            preschedulingTimeslotsRepository
        )
}
