/*
 * Returns the Android NotificationManager that RiderAppModule.provideNotificationManager obtains
 * from a Context; a null result becomes a NullPointerException here.
 */
package via.rider;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NotificationManagerFactory implements Factory<NotificationManager> {
  public static NotificationManager provideNotificationManager(RiderAppModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideNotificationManager(context));
  }
}
