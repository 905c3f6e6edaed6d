/*
 * Builds the polygons cache data source from shared preferences, Gson, the sub-service repository
 * and the account data source through ServiceAreaProvidersModule.createPolygonsCacheDataSource.
 */
package via.rider.features.service_area.module;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.features.service_area.repo.polygons.PolygonsCacheDataSource;
import via.rider.features.subservices.repository.SubServiceRepository;

public abstract class PolygonsCacheDataSourceFactory implements dagger.internal.Factory<PolygonsCacheDataSource> {
  public static PolygonsCacheDataSource providePolygonsCacheDataSource(
      ServiceAreaProvidersModule instance, SharedPreferences sharedPreferences, Gson gson,
      SubServiceRepository subServiceRepository, AccountDataSource accountDataSource) {
    // The four dependencies go in the order the module method declares them, and a null data
    // source throws NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createPolygonsCacheDataSource(sharedPreferences, gson, subServiceRepository, accountDataSource));
  }
}
