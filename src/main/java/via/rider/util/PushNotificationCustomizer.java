/*
 * Customizes incoming Leanplum push notifications. Each one gets the default sound, the app's
 * small icon and the primary color, plus the push_title extra as its title when present. The tap
 * target comes from the extras. A rate push with a ride ID opens SplashActivity on rate_ride_page.
 * Otherwise a non-empty page opens SplashActivity on that page with an optional promo code and
 * subscription ID. With neither, no content intent is set here. Both builder overloads apply the
 * same steps, and every intent they build is flagged as launched from a push.
 */
package via.rider.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.leanplum.LeanplumPushNotificationCustomizer;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.features.splash.SplashActivity;

public class PushNotificationCustomizer implements LeanplumPushNotificationCustomizer {

    /**
     * Adds the launched-from-push flag to the caller's intent, then wraps it. The current time in
     * milliseconds is cast to int to form the request code.
     */
    private PendingIntent getPushPendingIntent(@NonNull Intent intent) {
        intent.putExtra("APP_LAUNCH_FROM_PUSH_NOTIFICATION_EXTRA", true);
        // A time-based request code keeps each notification's intent and extras separate; FLAG_ONE_SHOT
        // means the intent can fire only once; FLAG_IMMUTABLE is required on newer Android versions.
        return PendingIntent.getActivity(ViaRiderApplication.getInstance(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * These bundle getters default to an empty string, so callers test them with isEmpty.
     * push_title has no default and may be null, which TextUtils.isEmpty also handles.
     */
    private String getPageFromBundle(Bundle extras) {
        return extras.getString("page", "");
    }

    private String getPromoCodeFromBundle(Bundle extras) {
        return extras.getString("promo_code", "");
    }

    private String getTypeFromBundle(Bundle extras){
        return extras.getString("type", "");
    }

    private String getRideIdFromBundle(Bundle extras){
        return extras.getString("ride_id", "");
    }

    private String getPurchaseSubscriptionIdFromBundle(Bundle extras) {
        return extras.getString("purchase_subscription_id", "");
    }

    private String getPushTitleFromBundle(Bundle extras) {
        return extras.getString("push_title");
    }

    /**
     * Optional extras are added only when non-empty, so SplashActivity finds them absent rather
     * than empty.
     */
    private PendingIntent buildPageIntent(@NonNull String page, @Nullable String promoCode, @Nullable String purchaseSubscriptionId) {
        Intent intent = new Intent(ViaRiderApplication.getInstance(), SplashActivity.class);
        intent.putExtra("page", page);

        if (!TextUtils.isEmpty(promoCode)) {
            intent.putExtra("promo_code", promoCode);
        }

        if (!TextUtils.isEmpty(purchaseSubscriptionId)) {
            intent.putExtra("purchase_subscription_id", purchaseSubscriptionId);
        }

        return getPushPendingIntent(intent);
    }

    /**
     * Always targets rate_ride_page with the given ride ID. No promo or subscription extras are
     * added.
     */
    private PendingIntent buildRateRidePendingIntent(@NonNull String rideId) {
        Intent intent = new Intent(ViaRiderApplication.getInstance(), SplashActivity.class);
        intent.putExtra("page", "rate_ride_page");
        intent.putExtra("ride_id", rideId);

        return getPushPendingIntent(intent);
    }

    /**
     * Entry point for NotificationCompat builders. The rating check comes before the page check,
     * so a push with a valid rating wins even when it also carries a page.
     */
    @Override
    public void customize(NotificationCompat.Builder builder, Bundle extras) {
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.setSmallIcon(R.drawable.ic_stat_notify_ic_via);
        builder.setColor(ContextCompat.getColor(ViaRiderApplication.getInstance(), R.color.colorPrimary));


        String pushTitle = getPushTitleFromBundle(extras);

        if (!TextUtils.isEmpty(pushTitle)) {
            builder.setContentTitle(pushTitle);
        }

        final String type = getTypeFromBundle(extras);
        final String rideId = getRideIdFromBundle(extras);

        // The constant comes first, so a missing type cannot throw. For example, type "rate" with
        // an empty ride_id falls through to the page branch.
        if ("rate".equals(type) && !TextUtils.isEmpty(rideId)) {
            builder.setContentIntent(buildRateRidePendingIntent(rideId));
        } else {
            String page = getPageFromBundle(extras);

            // With no page, the builder's content intent is left as it already was.
            if (!TextUtils.isEmpty(page)) {
                String promoCode = getPromoCodeFromBundle(extras);
                String purchaseSubscriptionId = getPurchaseSubscriptionIdFromBundle(extras);

                builder.setContentIntent(buildPageIntent(page, promoCode, purchaseSubscriptionId));
            }
        }
    }

    /**
     * The same steps applied to the platform Notification.Builder. A change to one overload needs
     * the matching change in the other.
     */
    @Override
    public void customize(Notification.Builder builder, Bundle extras, @Nullable Notification.Style style) {
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.setSmallIcon(R.drawable.ic_stat_notify_ic_via);
        builder.setColor(ContextCompat.getColor(ViaRiderApplication.getInstance(), R.color.colorPrimary));

        String pushTitle = getPushTitleFromBundle(extras);

        if (!TextUtils.isEmpty(pushTitle)) {
            builder.setContentTitle(pushTitle);
        }

        final String type = getTypeFromBundle(extras);
        final String rideId = getRideIdFromBundle(extras);

        if ("rate".equals(type) && !TextUtils.isEmpty(rideId)) {
            builder.setContentIntent(buildRateRidePendingIntent(rideId));
        } else {
            String page = getPageFromBundle(extras);

            if (!TextUtils.isEmpty(page)) {
                String promoCode = getPromoCodeFromBundle(extras);
                String purchaseSubscriptionId = getPurchaseSubscriptionIdFromBundle(extras);

                builder.setContentIntent(buildPageIntent(page, promoCode, purchaseSubscriptionId));
            }
        }
    }
}
