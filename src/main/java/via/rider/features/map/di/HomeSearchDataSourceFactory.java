/*
 * Exposes the RefreshTrigger returned by MapModule.provideHomeSearchDataSource, which takes no
 * inputs, and throws NullPointerException through checkNotNullFromProvides if the module yields
 * null.
 */
package via.rider.features.map.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.home_search_screen.usecase.data_sources.RefreshTrigger;

public abstract class HomeSearchDataSourceFactory implements Factory<RefreshTrigger> {
    public static RefreshTrigger provideHomeSearchDataSource(MapModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideHomeSearchDataSource());
    }
}
