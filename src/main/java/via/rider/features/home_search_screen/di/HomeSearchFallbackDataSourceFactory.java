/*
 * Supplies the fallback SearchQueryDataSource from HomeSearchModule.provideFallbackDataSource and
 * rejects a null result.
 */
package via.rider.features.home_search_screen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.home_search_screen.usecase.data_sources.SearchQueryDataSource;

public abstract class HomeSearchFallbackDataSourceFactory implements Factory<SearchQueryDataSource> {
  public static SearchQueryDataSource create(HomeSearchModule homeSearchModule) {
    return Preconditions.checkNotNullFromProvides(homeSearchModule.provideFallbackDataSource());
  }
}
