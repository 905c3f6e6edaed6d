/*
 * Stores two ViaPass flags, availability and whether it was shown, in plain unencrypted
 * preferences; both read false until set.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.infra.repository.BaseRepository;

public class NewViaPassRepository extends BaseRepository {
    private static final String VIAPASS_PREFS = "via.rider.repository.VIAPASS_PREFS";
    /**
     * The stored key text ends in IS_OPENED, unlike the constant's name; changing it would lose
     * flags already saved.
     */
    private static final String VIAPASS_IS_SHOWN = "via.rider.repository.VIAPASS_IS_OPENED";
    private static final String IS_VIAPASS_AVAILABLE = "via.rider.repository.IS_VIAPASS_AVAILABLE";

    public NewViaPassRepository(Context context) {
        super(context, VIAPASS_PREFS);
    }

    public boolean isViaPassAvailable() {
        return getBoolean(IS_VIAPASS_AVAILABLE, false);
    }

    public boolean isViaPassShown() {
        return getBoolean(VIAPASS_IS_SHOWN, false);
    }

    public void setViaPassAvailable(boolean isViaPassAvailable) {
        setBoolean(IS_VIAPASS_AVAILABLE, isViaPassAvailable);
    }

    public void setViaPassShown(boolean isViaPassShown) {
        setBoolean(VIAPASS_IS_SHOWN, isViaPassShown);
    }
}
