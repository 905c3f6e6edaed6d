/*
 * No-op ComponentCallbacks2 for registrations that should ignore configuration changes, memory
 * trims and low-memory signals.
 */
package via.rider.util;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public class EmptyComponentCallbacks implements ComponentCallbacks2 {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        // ignore
    }

    @Override
    public void onTrimMemory(int level) {
    }

}
