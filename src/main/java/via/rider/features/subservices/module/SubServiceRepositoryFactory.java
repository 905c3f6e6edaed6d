/*
 * Supplies the selected-sub-service repository for injection, using whatever SubServiceModule
 * returns from its file-cache provider; the static method only delegates and keeps no state.
 */
package via.rider.features.subservices.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.subservices.repository.SelectedSubServiceRepository;

public abstract class SubServiceRepositoryFactory implements Factory<SelectedSubServiceRepository> {

    public static SelectedSubServiceRepository provideRepository(SubServiceModule module) {
        // Wrapped in Preconditions.checkNotNullFromProvides before it reaches the graph.
        return Preconditions.checkNotNullFromProvides(module.provideSubServiceFileCache());
    }
}
