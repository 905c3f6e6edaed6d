/*
 * Assembles the FlexityReaderConfigRepository from three inputs, SharedPreferences, a Jackson
 * ObjectMapper and the FlexityReaderApi, by delegating to RiderAppModule.
 */
package via.rider;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.flexity_reader.FlexityReaderConfigRepository;
import via.rider.features.flexity_reader.networking.FlexityReaderApi;

public abstract class FlexityReaderConfigRepositoryFactory implements Factory<FlexityReaderConfigRepository> {
  /**
   * The binding graph decides which SharedPreferences arrives here; this method does not choose.
   * The module's result passes Dagger's null check before it is returned.
   */
  public static FlexityReaderConfigRepository provideFlexityReaderConfigRepository(
      RiderAppModule module, SharedPreferences sharedPreferences, ObjectMapper objectMapper,
      FlexityReaderApi flexityReaderApi) {
    return Preconditions.checkNotNullFromProvides(module.provideFlexityReaderConfigRepository(sharedPreferences, objectMapper, flexityReaderApi));
  }
}
