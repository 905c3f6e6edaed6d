package via.rider.features.timeslots.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.timeslots.repo.TimeslotMethodsRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.PreschedulingTimeslotsRepository;
import via.rider.util.DeviceInfo;

/**
 * An implementation of {@link Factory} for retrieving an instance
 * of {@link TimeslotMethodsRepository} using dependencies from {@link TimeslotsRepositoryModule}
 */
public abstract class TimeslotsPrescheduleRepositoryFactory implements Factory<TimeslotMethodsRepository> {

    /**
     * Creates a new instance of {@link TimeslotMethodsRepository}
     *
     * @param module                            {@link TimeslotsRepositoryModule}
     *                                          containing the given dependencies
     * @param credentialsRepository             {@link CredentialsRepository}
     *                                          containing the given dependencies
     * @param apiRequestHelper                  {@link DeviceInfo}
     *                                          containing the given dependencies
     * @param preschedulingTimeslotsRepository  {@link PreschedulingTimeslotsRepository}
     *                                          containing the given dependencies
     * @return                                  The created instance
     */
    public static TimeslotMethodsRepository providePrescheduleTimeslots(TimeslotsRepositoryModule module,
                                                                        CredentialsRepository credentialsRepository,
                                                                        DeviceInfo apiRequestHelper,
                                                                        PreschedulingTimeslotsRepository preschedulingTimeslotsRepository) {
        // All three dependencies are forwarded unchanged in parameter order. The prescheduling
        // repository comes last, so a reordering in the module must be mirrored here or the call
        // will not compile.
        return Preconditions.checkNotNullFromProvides(module.provideTimeslotsRepository(credentialsRepository, apiRequestHelper, preschedulingTimeslotsRepository));
    }
}
