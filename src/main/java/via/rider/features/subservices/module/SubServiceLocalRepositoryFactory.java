/*
 * Supplies the sub-service local cache for injection by asking SubServiceModule for it; the static
 * method keeps no state and only delegates to the module.
 */
package via.rider.features.subservices.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.subservices.repository.SubServiceLocalCache;

public abstract class SubServiceLocalRepositoryFactory implements Factory<SubServiceLocalCache> {

    public static SubServiceLocalCache provideLocalRepository(SubServiceModule module) {
        // Wrapped in Preconditions.checkNotNullFromProvides before it reaches the graph.
        return Preconditions.checkNotNullFromProvides(module.provideSubServiceLocalCache());
    }
}
