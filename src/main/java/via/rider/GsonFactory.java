package via.rider;

import com.google.gson.Gson;

import dagger.internal.e;
import dagger.internal.i;

/**
 * Returns the module's single Gson provision, passed through i.d.
 */
public final class GsonFactory implements e<Gson> {
  public static Gson provideGson(RiderAppModule instance) {
    return i.d(instance.provideGson());
  }
}
