/*
 * Sends a "User-Agent" header built once from app and device details.
 */
package io.smooch.core.network;

import io.smooch.core.utils.AppInfo;
import io.smooch.core.utils.DeviceInfo;

public class UserAgentInterceptor extends HeaderInterceptor {
    private final String userAgent;

    public UserAgentInterceptor(AppInfo appInfo, DeviceInfo deviceInfo) {
        super("User-Agent");

        // Format is "App/AppVersion (OSName OSVersion; Maker Model)". A null part is printed as
        // "null", and any non-ASCII is stripped later by HeaderInterceptor.
        userAgent = String.format("%s/%s (%s %s; %s %s)",
                appInfo.getAppName(), appInfo.getAppVersion(),
                deviceInfo.getOsName(), deviceInfo.getOsVersion(),
                deviceInfo.getManufacturer(), deviceInfo.getModel()
        );
    }

    @Override
    String getValue() {
        return userAgent;
    }
}
