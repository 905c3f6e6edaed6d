/*
 * Gathers identifiers and descriptors of the app install and the device for requests. The static
 * helpers cache the Android ID and client UUID in static fields for the process lifetime. The UUID
 * is also persisted in ClientPreferences, so it survives restarts. Instances wrap a Context only
 * to build ClientInfo and the device model.
 */
package via.rider.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.clientinfo.ClientSpecProvider;
import via.rider.frontend.entity.clientinfo.ClientState;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.LocationUtils;
import via.rider.managers.ConfigManager;
import via.rider.repository.ClientPreferences;

public class DeviceInfo {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(DeviceInfo.class);
    /**
     * Process-wide UUID cache; null or empty means it has not been loaded yet.
     */
    private static String cachedClientUuid;
    /**
     * Cached once non-null; while it stays null, each getAndroidId call queries the system again.
     */
    private static String cachedAndroidId;

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public static String getClientId(Context context) {
        // For app name rider, version name 5.0 and UUID u the result is rider_5.0_u; a null app
        // name appears as the text null.
        return ConfigManager.getAppNameOrNull() + "_" + getAppVersionName(context) + "_" + getClientUuid(context);
    }

    public static String getAndroidId(Context context) {

        // Up to three reads, stopping at the first non-null value; when the cache is already set
        // the loop does not run.
        for (int i = 0;i <3 && (cachedAndroidId == null); i++)
            cachedAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        return cachedAndroidId;
    }

    /**
     * Returns the client UUID, creating and storing one when none is saved yet.
     */

    public static String getClientUuid(Context context) {

        // Use the cached value when present
        if (cachedClientUuid != null && !cachedClientUuid.isEmpty()) {
            return cachedClientUuid;
        }


        String clientUUID;

        ClientPreferences clientPreferences = ClientPreferences.Companion.getInstance(context);

        clientUUID = clientPreferences.getUUID();


        if (clientUUID != null && !clientUUID.isEmpty()) {
            cachedClientUuid = clientUUID;
            LOGGER.debug("clientUUID existing " + clientUUID);
        } else {
            // A new random UUID is stored before it is returned, so later launches read the same
            // value from preferences.
            cachedClientUuid = UUID.randomUUID().toString();
            clientPreferences.setUUID(cachedClientUuid);
            LOGGER.debug("clientUUID created " + cachedClientUuid);
            clientUUID = cachedClientUuid;
        }


        return clientUUID;
    }

    public static String getAppVersionCode(Context context) {
        String version;
        try {
            // A failed lookup of the app's own package is rethrown as IllegalStateException, so
            // callers need no try block.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = Integer.toString(packageInfo.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return version;
    }

    public static String getAppVersionName(Context context) {
        String version;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return version;
    }

    public ClientInfo createClientInfo() {
        // The timestamp is in seconds with a fraction: 1500 ms gives 1.5.
        return new ClientInfo(ClientSpecProvider.createClientSpec(context),
                new ClientState(System.currentTimeMillis() / 1000.0, LocationUtils.isLocationServicesEnabled(context)));
    }

    public String getDeviceModel() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A case-sensitive prefix check avoids repeating the maker: Acme with model Acme X1 gives
        // Acme X1, and Acme with model X1 gives Acme X1 too.
        String result = model.startsWith(manufacturer) ? model : (manufacturer + " " + model);

        return result;
    }

}
