package via.rider.features.trip_details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.activities.multileg.MultiLegRepository;

/**
 * Factory for creating instances of {@link MultiLegRepository}.
 */
public abstract class MultiLegRepositoryFactory implements Factory<MultiLegRepository> {

    /**
     * Provides an instance of {@link MultiLegRepository}.
     *
     * @param tripDetailsModule The module containing the provider method.
     * @return A configured instance of MultiLegRepository.
     */
    public static MultiLegRepository provideMultiLegRepository(TripDetailsModule tripDetailsModule) {
        // No dependencies are needed; the module constructs the repository itself. The result
        // passes through Preconditions.checkNotNullFromProvides before reaching the graph.
        return Preconditions.checkNotNullFromProvides(tripDetailsModule.provideMultiLegRepository());
    }
}
