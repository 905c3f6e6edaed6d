package via.rider;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.e;
import dagger.internal.i;

/**
 * Provides the Jackson ObjectMapper from NetworkModule2, passed through i.d.
 */
public final class ObjectMapperFactory implements e<ObjectMapper> {
  public static ObjectMapper provideObjectMapper(NetworkModule2 instance) {
    return i.d(instance.provideObjectMapper());
  }
}
