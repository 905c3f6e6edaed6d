package via.rider;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides ConnectivityManager from the module, built from Context, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class ConnectivityManagerFactory implements Factory<ConnectivityManager> {
  public static ConnectivityManager provideConnectivityManager(RiderAppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityManager(context));
  }
}
