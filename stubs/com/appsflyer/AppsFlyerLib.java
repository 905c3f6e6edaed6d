// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk, not served by the registry). Nothing
// is sent and no conversion data ever arrives; start/stop and the ids are kept locally.
package com.appsflyer;

import android.content.Context;

import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final String appsFlyerUid = UUID.randomUUID().toString();
    private AppsFlyerConversionListener conversionListener;
    private String customerUserId;
    private boolean stopped;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    public void start(Context context, String devKey) {
        // A stopped SDK ignores start until stop(false) clears it.
    }

    public void stop(boolean shouldStop, Context context) {
        stopped = shouldStop;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public String getAppsFlyerUID(Context context) {
        return appsFlyerUid;
    }
}
