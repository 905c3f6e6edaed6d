/*
 * Formats the app's version name and code into the version_new_style string resource.
 */
package via.rider.util;

import android.content.Context;

import ridewithvia.mts.maricopamet.R;

public class VersionInfo {
    public static String getVersionString(Context ctx) {
        return ctx.getString(R.string.version_new_style, DeviceInfo.getAppVersionName(ctx), DeviceInfo.getAppVersionCode(ctx));
    }
}
