/*
 * Rasterizes drawable resources into bitmaps, optionally tinted, and wraps them as map marker
 * descriptors. getMarkerDescriptor and getDrawableBitmap both funnel into getTintedBitmap. The
 * class also holds the logout routine. It wipes stored ride, credential, account and consent data,
 * then restarts the app at the splash screen in a fresh task.
 */
package via.rider.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import via.rider.activities.ViaRiderBaseActivity;
import via.rider.features.splash.SplashActivity;
import via.rider.features.subservices.module.SubServiceEntryPoint;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.repository.BaseRepository;
import via.rider.infra.utils.ActivityUtil;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.analytics.AnalyticsComponent;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.RideCounterRepository;
import via.rider.repository.RideDetailsRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.TippingOptOutRepository;
import via.rider.repository.repository.RepositoriesContainer;

public final class DrawableUtils extends ActivityUtil {

    protected static final ViaLogger logger = ViaLogger.getLogger(DrawableUtils.class);

    public static BitmapDescriptor getMarkerDescriptor(Context context, @DrawableRes int resource) {
        return BitmapDescriptorFactory.fromBitmap(getDrawableBitmap(context, resource));
    }

    public static Bitmap getDrawableBitmap(Context context, @DrawableRes int resource) {
        return getTintedBitmap(context, resource, null, null);
    }

    /**
     * The resource must resolve to a drawable with positive intrinsic width and height, since
     * createBitmap rejects zero or negative sizes. With only mainColor set, DrawableCompat.setTint
     * is used. With both colors set, a LightingColorFilter multiplies by darkColor - mainColor and
     * adds mainColor. A null mainColor leaves the drawable untinted even when darkColor is given.
     */
    public static Bitmap getTintedBitmap(Context context, @DrawableRes int resource, @Nullable Integer mainColor, @Nullable Integer darkColor) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, resource);

        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        if (mainColor != null && darkColor == null) {
            try {
                DrawableCompat.setTint(vectorDrawable, mainColor);
            } catch (Exception e) {
                logger.warning("Failed to set Tint", e);
            }
        } else if (mainColor != null) {
            // The subtraction works on the packed ARGB ints as whole numbers, not channel by
            // channel.
            vectorDrawable.setColorFilter(new LightingColorFilter(darkColor - mainColor, mainColor));
        }
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);

        return bitmap;
    }

    /**
     * Perform logout, {@link SplashActivity} is used to handle opening of welcome activity
     *
     * @param activity reference to any of {@link ViaRiderBaseActivity} implementations
     */
    public static void logout(@NonNull ViaRiderBaseActivity activity) {
        // Always passes true for deleteMultidex.
        clearAllDataAndLogout(activity, true);
    }

    protected static void clearAllDataAndLogout(@NonNull ViaRiderBaseActivity activity,
                                                boolean deleteMultidex) {
        // When the activity is already finishing, the whole logout is skipped and no data is
        // cleared.
        if (!activity.isFinishing()) {
            BaseRepository repo = new RideCounterRepository(activity);

            CredentialsRepository rep = RepositoriesContainer.getInstance().getCredentialsRepository();

            RideRepository ride = new RideRepository(activity);

            // All of this session state is dropped before navigating: sub-service selection,
            // tipping opt-out, ride counter, credentials, rides, ride details, account data and
            // analytics consent.
            SubServiceEntryPoint.get().getSubServiceRepository().resetSelection();
            new TippingOptOutRepository(activity).drop();

            repo.drop();

            rep.drop();

            ride.drop();

            new RideDetailsRepository(activity).drop();

            AccountDataSource.get().clear();

            AnalyticsComponent.get().getConsentManager().reset();

            Intent intent = new Intent(activity, SplashActivity.class);

            // Adding these two flags equals OR-ing them, since they are distinct bits. CLEAR_TASK
            // with NEW_TASK removes the existing back stack, so the user cannot go back to screens
            // from before logout.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);

            activity.startActivityAnimated(intent, true);
            activity.finish();
        }
    }
}
