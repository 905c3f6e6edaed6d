package via.rider.features.home_search_screen.di;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.home_search_screen.usecase.data_sources.SearchQueryDataSource;

public final class HomeSearchDataSourceFactory implements e<SearchQueryDataSource> {
  /**
   * Supplies the primary search data source, built by the module.
   */
  public static SearchQueryDataSource create(HomeSearchModule homeSearchModule) {
    return i.d(homeSearchModule.provideSearchDataSource());
  }
}
