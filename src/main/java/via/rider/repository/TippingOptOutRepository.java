/*
 * Stores whether the rider opted out of tipping as one preference flag, which reads false when it
 * was never set.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.infra.repository.BaseRepository;

public class TippingOptOutRepository extends BaseRepository {

    private static final String TIPPING_OPTOUT_PREFS = "via.rider.repository.TIPPING_OPTOUT_PREFS";

    private static final String KEY_TIPPING_OPTED_OUT = "KEY_TIPPING_OPTED_OUT";

    public TippingOptOutRepository(Context context) {
        super(context, TIPPING_OPTOUT_PREFS);
    }

    public boolean isTippingOptedOut() {
        return getBoolean(KEY_TIPPING_OPTED_OUT, false);
    }

    public void setTippingOptOut(boolean optedOut) {
        setBoolean(KEY_TIPPING_OPTED_OUT, optedOut);
    }


}
