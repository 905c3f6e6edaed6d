package via.rider;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the module's single Gson provision, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class GsonFactory implements Factory<Gson> {
  public static Gson provideGson(RiderAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
