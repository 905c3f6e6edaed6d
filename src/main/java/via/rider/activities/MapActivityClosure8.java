/*
 * An Intent for the given class that, when constructed, carries two support-center extras: a fixed
 * incident origin of support_center and the caller's activity origin.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;

class MapActivityClosure8 extends Intent {
    final MapActivity mapActivity;
    final String origin;

    MapActivityClosure8(MapActivity mapActivity, Context packageContext, Class<?> cls, String origin) {
        super(packageContext, cls);

        this.mapActivity = mapActivity;
        this.origin = origin;

        putExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN", "support_center");
        putExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_ORIGIN", origin);
    }
}
