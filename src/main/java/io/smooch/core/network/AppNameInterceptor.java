/*
 * Adds an "x-smooch-appname" header. The name is read once when the interceptor is built, so later
 * changes to AppInfo are not reflected.
 */
package io.smooch.core.network;

import io.smooch.core.utils.AppInfo;

public class AppNameInterceptor extends HeaderInterceptor {
    private final String appName;

    public AppNameInterceptor(AppInfo appInfo) {
        super("x-smooch-appname");

        appName = appInfo.getAppName();
    }

    @Override
    String getValue() {
        return appName;
    }
}
