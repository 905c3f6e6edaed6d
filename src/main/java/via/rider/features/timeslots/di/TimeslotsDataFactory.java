package via.rider.features.timeslots.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.timeslots.repo.PrescheduledTimeslotsFetcher;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

/**
 * An implementation of {@link Factory} for retrieving an instance
 * of {@link PrescheduledTimeslotsFetcher} using dependencies from {@link TimeslotsRepositoryModule}
 */
public abstract class TimeslotsDataFactory implements Factory<PrescheduledTimeslotsFetcher> {

    /**
     * Creates a new instance of {@link PrescheduledTimeslotsFetcher}
     *
     * @param module {@link TimeslotsRepositoryModule} containing the required dependencies
     * @param repository {@link CredentialsRepository} containing the required dependencies
     * @param apiRequestHelper {@link DeviceInfo} containing the required dependencies
     * @return {@link PrescheduledTimeslotsFetcher} supplied from {@link TimeslotsRepositoryModule}
     */
    public static PrescheduledTimeslotsFetcher provideTimeslotsData(
            TimeslotsRepositoryModule module,
            CredentialsRepository repository,
            DeviceInfo apiRequestHelper) {
        // The module method is named for an API repository, but its result is typed and returned
        // as PrescheduledTimeslotsFetcher; this factory adds nothing beyond forwarding and
        // Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(module.provideTimeslotApiRepository(repository, apiRequestHelper));
    }
}
