/*
 * Reports whether an installed package can be opened: it must exist, be enabled and offer a launch
 * intent. A package name that is not installed yields false instead of an exception.
 */
package via.rider.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class AppUtils {
    public static boolean isAppLaunchable(@NonNull Context context, @NonNull String packageName) {
        final PackageManager pm = context.getPackageManager();
        boolean isAppLaunchable = false;

        try {
            final ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            // Because of short-circuiting, the launch intent is only looked up for enabled
            // packages.
            isAppLaunchable = applicationInfo.enabled && pm.getLaunchIntentForPackage(packageName) != null;
        } catch (PackageManager.NameNotFoundException ignored) {
            //NO OP
        }

        return isAppLaunchable;
    }
}
