/*
 * Returns the Jackson ObjectMapper from RiderAppModule.provideObjectMapper, and rejects null
 * through Dagger's provides check.
 */
package via.rider;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ObjectMapperFactory2 implements Factory<ObjectMapper> {
  public static ObjectMapper provideObjectMapper(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideObjectMapper());
  }
}
