/*
 * Supplies the app's own NotificationsManager, built by RiderAppModule.provideNotificationsManager
 * from a Context and distinct from the platform NotificationManager. A null result throws.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.notifications.NotificationsManager;

public abstract class NotificationsFactory implements Factory<NotificationsManager> {
  public static NotificationsManager provideNotifications(RiderAppModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideNotificationsManager(context));
  }
}
