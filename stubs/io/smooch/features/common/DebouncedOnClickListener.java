// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.features.common;

import android.os.SystemClock;
import android.view.View;

/** Passes on a click only when the previous one passed on is at least half a second old. */
public abstract class DebouncedOnClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    private long lastClickAt = -MIN_INTERVAL_MS;

    public abstract void onDebouncedClick(View view);

    @Override
    public final void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickAt >= MIN_INTERVAL_MS) {
            lastClickAt = now;
            onDebouncedClick(view);
        }
    }
}
