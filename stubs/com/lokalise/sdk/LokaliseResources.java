// Stand-in for the Lokalise SDK (not served by the registry): Resources that would serve
// over-the-air translations; here they are the app's own resources.
package com.lokalise.sdk;

import android.content.Context;
import android.content.res.Resources;

public class LokaliseResources extends Resources {
    public LokaliseResources(Context context) {
        super(context.getResources().getAssets(), context.getResources().getDisplayMetrics(),
                context.getResources().getConfiguration());
    }
}
