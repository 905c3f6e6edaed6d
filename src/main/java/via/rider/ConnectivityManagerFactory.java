package via.rider;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.e;
import dagger.internal.i;

/**
 * Provides ConnectivityManager from the module, built from Context, passed through i.d.
 */
public final class ConnectivityManagerFactory implements e<ConnectivityManager> {
  public static ConnectivityManager provideConnectivityManager(RiderAppModule instance,
      Context context) {
    return i.d(instance.provideConnectivityManager(context));
  }
}
