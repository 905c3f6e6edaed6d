/*
 * Static helpers that hand work to other apps through intents: checking Google Play services,
 * opening a store listing, the email app, a share chooser or a browser, and launching another app
 * by package name. openApp chains these together. It checks installation with isPackageInstalled,
 * then falls back to openAppInStore and finally openBrowser. Several launch failures are caught
 * and logged or shown as a toast, while openBrowser, shareText and openApp's direct launch let
 * them reach the caller. generateRandomString is separate and only builds a short random token.
 */
package via.rider.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Random;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.ViaRiderBaseActivity;
import via.rider.infra.logging.ViaLogger;

public final class AppLauncher {
    private static final ViaLogger logger           = ViaLogger.getLogger(AppLauncher.class);

    /**
     * Returns true only when Play services report SUCCESS, and false for any other code. For a
     * user-resolvable code the platform's resolution dialog is shown with request code 9000, which
     * comes back in the activity's result callback. The isFinishing check keeps the dialog off an
     * activity that is already closing.
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode) && !activity.isFinishing()) {
                logger.warning("Services not available: " + resultCode);
                apiAvailability.getErrorDialog(activity, resultCode, 9000).show();
            } else {
                logger.warning("Services not available, not resolvable error: " + resultCode);
            }
            return false;
        }
        return true;
    }

    /**
     * Formats this app's own package name into play_market_uri_prefix to get the listing URI. Does
     * nothing if the activity is closing. Shows a long toast instead of throwing when no app can
     * handle the URI.
     */
    public static void openMarketPage(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }

        String packageName = activity.getPackageName();
        Uri marketPageUri = Uri.parse(activity.getString(R.string.play_market_uri_prefix, packageName));
        Intent intent = new Intent(Intent.ACTION_VIEW, marketPageUri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.couldnt_launch_market), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so reaching the next
     * line proves the package is installed. The catch is the normal "not installed" path.
     */
    public static boolean isPackageInstalled(Context ctx, String appPackageName) {
        boolean isInstalled = false;
        PackageManager packageManager = ctx.getPackageManager();
        try {
            packageManager.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
            logger.info("Package " + appPackageName + " installed on the phone");
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
            logger.info("Package " + appPackageName + " in not installed on the phone");
        }
        return isInstalled;
    }

    /**
     * An empty or null package name returns silently. NEW_TASK is needed because ctx may be a
     * non-Activity context. The store URI is tried first. If nothing handles it, the same intent
     * is reused with the web URL prefix, and a failure there is swallowed by the outer catch.
     */
    public static void openAppInStore(Context ctx, String appPackageName) {
        try {
            if (TextUtils.isEmpty(appPackageName)) {
                return;
            }
            logger.info("Opeing " + appPackageName + " in market app");
            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
            appStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                String url = ctx.getString(R.string.play_market_uri_prefix, appPackageName);
                appStoreIntent.setData(Uri.parse(url));
                ctx.startActivity(appStoreIntent);
            } catch (ActivityNotFoundException err) {
                logger.warning("Failed to openAppInStore", err);
                String url = ctx.getString(R.string.play_market_web_url_prefix, appPackageName);
                appStoreIntent.setData(Uri.parse(url));
                ctx.startActivity(appStoreIntent);
            }
        } catch (Exception ex) {
            logger.warning("Failed to openAppInStore", ex);
        }
    }

    /**
     * Starts the main activity of the email app category. If no email app is present, the failure
     * is only logged.
     */
    public static void openEmailApp(@NonNull Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_EMAIL);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            logger.warning("Failed to openEmailApp", ex);
        }
    }

    /**
     * Builds 6 to 8 lowercase letters followed by one digit. nextInt(3)+6 gives a length of 6, 7
     * or 8. nextInt(25)+97 gives codes 97..121, which are 'a' to 'y', and nextInt(9) gives 0..8.
     * Example: length 6 with digit 3 could yield "kqpdbw3".
     */
    public static String generateRandomString() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        int length = random.nextInt(3) + 6;
        for (int i = 0; i < length; i++) {
            sb.append((char)(random.nextInt(25) + 97));
        }
        sb.append(random.nextInt(9));
        return sb.toString();
    }

    /**
     * Wraps a plain-text ACTION_SEND in a chooser titled with share_using, so the user picks the
     * target app. The message travels in EXTRA_TEXT.
     */
    public static void shareText(ViaRiderBaseActivity activity, String inviteMessage) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, inviteMessage);
        Intent chooserIntent = Intent.createChooser(sendIntent, activity.getString(R.string.share_using));
        activity.startActivity(chooserIntent);
    }

    public static void openBrowser(Context context, String urlString){
        logger.info("Starting browser with url " + urlString);

        if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
            urlString = "http://" + urlString;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Fallback order: an installed package with a launch intent is started. An installed package
     * without one, or a non-empty package that is not installed, opens its store page. webUrl is
     * used only when packageName is empty, and with both empty nothing happens.
     */
    public static void openApp(Context context, String packageName, String webUrl) {
        logger.info("Attempt to start app with given params: package: " + packageName + "; web url: " + webUrl);

        if (!TextUtils.isEmpty(packageName) && isPackageInstalled(context, packageName)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                openAppInStore(context, packageName);
            }
        } else if (!TextUtils.isEmpty(packageName)) {
            openAppInStore(context, packageName);
        } else if (!TextUtils.isEmpty(webUrl)) {
            openBrowser(context, webUrl);
        }
    }
}
