package via.rider.activities;

import android.content.Context;
import android.content.Intent;

/**
 * The ride credit screen.
 */
public class RideCreditActivity extends RideCreditActivityBase {

    public static final String EXTRA_OPEN_FROM_ANNOUNCEMENT = "via.rider.activities.RideCreditActivity.EXTRA_OPEN_FROM_ANNOUNCEMENT";
    public static final String EXTRA_IS_FROM_DEEPLINK = "via.rider.activities.RideCreditActivity.EXTRA_IS_FROM_DEEPLINK";

    public static Intent createIntent(Context context) {
        return new Intent(context, RideCreditActivity.class);
    }

    /**
     * The flag tells the screen it was opened from an announcement.
     */
    public static Intent createIntentWithAnnouncementFlag(Context context, boolean fromAnnouncement) {
        return createIntent(context).putExtra(EXTRA_OPEN_FROM_ANNOUNCEMENT, fromAnnouncement);
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }
}
