// Stand-in for the Lokalise SDK (not served by the registry). No Lokalise server is reached: the
// app's bundled strings are the translations.
package com.lokalise.sdk;

import android.content.Context;

public final class Lokalise {
    private static String sdkToken;
    private static String projectId;

    private Lokalise() {
    }

    public static void init(Context context, String sdkToken, String projectId) {
        Lokalise.sdkToken = sdkToken;
        Lokalise.projectId = projectId;
    }

    /** Would fetch newer translations; there are none to fetch here. */
    public static void updateTranslations() {
    }
}
