/*
 * Creates the NotificationCompat.Builder by giving the context and colour palette to
 * TripDetailsNotificationModule.createNotificationBuilder, throwing NullPointerException on a null
 * builder.
 */
package via.rider.features.live_activity.di;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.pelvevan.design_system.ColorPalette;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NotificationBuilderFactory implements Factory<NotificationCompat.Builder> {
    /**
     * The builder made here is the type TripDetailsRemoteViewControllerFactory takes as its
     * notificationBuilder argument.
     */
    public static NotificationCompat.Builder provideNotificationBuilder(TripDetailsNotificationModule instance, Context context, ColorPalette colorPalette) {
        return Preconditions.checkNotNullFromProvides(instance.createNotificationBuilder(context, colorPalette));
    }
}
