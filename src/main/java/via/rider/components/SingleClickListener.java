/*
 * Click listener that drops clicks arriving too soon after the last accepted click. Subclasses put
 * their action in onSingleClick. The interval defaults to 500 ms.
 */
package via.rider.components;

import android.view.View;

import androidx.annotation.Nullable;

import via.rider.infra.logging.ViaLogger;

public abstract class SingleClickListener implements View.OnClickListener {
    /**
     * This is static, so every SingleClickListener shares one timestamp, and an accepted click on
     * any view blocks clicks on all of them for the interval.
     */
    private static long lastClickTime = 0;
    private final long minIntervalMillis;

    public SingleClickListener() {
        this(500);
    }

    public SingleClickListener(long minIntervalMillis) {
        this.minIntervalMillis = minIntervalMillis;
    }

    private static final ViaLogger logger = ViaLogger.getLogger(SingleClickListener.class);

    public abstract void onSingleClick(@Nullable View v);

    @Override
    public final void onClick(@Nullable View view) {
        long previousClickTime = lastClickTime;
        long currentClickTime = System.currentTimeMillis();

        // With an accepted click at 1000 and a 500 ms interval, a click at 1300 is dropped. A
        // dropped click does not move the timestamp, so a click at 1500 is accepted.
        if ((currentClickTime - previousClickTime) < minIntervalMillis) {
            logger.info("SingleClickListener: onClick Clicked too quickly, ignored");
            return;
        }

        lastClickTime = currentClickTime;
        logger.info("SingleClickListener: onSingleClick");
        onSingleClick(view);
    }
}
