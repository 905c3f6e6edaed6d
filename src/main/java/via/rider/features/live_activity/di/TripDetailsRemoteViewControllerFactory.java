/*
 * Produces the TripDetailsRemoteViewController by forwarding a context, a NotificationManager and
 * a NotificationCompat.Builder, in that order, to
 * TripDetailsNotificationModule.createRemoteViewController.
 */
package via.rider.features.live_activity.di;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.live_activity.view_controller.TripDetailsRemoteViewController;

public abstract class TripDetailsRemoteViewControllerFactory implements Factory<TripDetailsRemoteViewController> {
    /**
     * The builder argument has the type NotificationBuilderFactory returns, so that builder has to
     * exist before this controller can be made; a null controller throws NullPointerException.
     */
    public static TripDetailsRemoteViewController provideTripDetailsRemoteViewController(TripDetailsNotificationModule instance, Context context, NotificationManager notificationManager, NotificationCompat.Builder notificationBuilder) {
        return Preconditions.checkNotNullFromProvides(instance.createRemoteViewController(context, notificationManager, notificationBuilder));
    }
}
