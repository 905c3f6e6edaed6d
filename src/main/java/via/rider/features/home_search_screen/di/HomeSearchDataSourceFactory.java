/*
 * Supplies the main SearchQueryDataSource from HomeSearchModule.provideSearchDataSource and
 * rejects a null result.
 */
package via.rider.features.home_search_screen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.home_search_screen.usecase.data_sources.SearchQueryDataSource;

public abstract class HomeSearchDataSourceFactory implements Factory<SearchQueryDataSource> {
  public static SearchQueryDataSource create(HomeSearchModule homeSearchModule) {
    return Preconditions.checkNotNullFromProvides(homeSearchModule.provideSearchDataSource());
  }
}
