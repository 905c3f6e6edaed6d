/*
 * Static helper returning NetworkModule2's ObjectMapper after a null check.
 */
package via.rider;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the Jackson ObjectMapper from NetworkModule2, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class ObjectMapperFactory implements Factory<ObjectMapper> {
  /**
   * Needs only the NetworkModule2 instance, not RiderAppModule.
   */
  public static ObjectMapper provideObjectMapper(NetworkModule2 instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideObjectMapper());
  }
}
