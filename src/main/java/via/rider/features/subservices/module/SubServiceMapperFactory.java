/*
 * Supplies the sub-service mapper to the dependency graph by delegating to the module's mapper
 * provider; nothing is kept between calls.
 */
package via.rider.features.subservices.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.subservices.mapper.SubServiceMapper;

public abstract class SubServiceMapperFactory implements Factory<SubServiceMapper> {

    public static SubServiceMapper provideMapper(SubServiceModule module) {
        // Wrapped in Preconditions.checkNotNullFromProvides before it reaches the graph.
        return Preconditions.checkNotNullFromProvides(module.provideSubServiceModelMapper());
    }
}
