package via.rider.features.home_search_screen.di;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.home_search_screen.usecase.data_sources.SearchQueryDataSource;

public final class HomeSearchFallbackDataSourceFactory implements e<SearchQueryDataSource> {
  /**
   * Supplies the fallback search data source; it has the same type as the primary one.
   */
  public static SearchQueryDataSource create(HomeSearchModule homeSearchModule) {
    return i.d(homeSearchModule.provideFallbackDataSource());
  }
}
