/*
 * Caches the share configuration response, together with the time it was saved, in encrypted
 * preferences, and judges whether the cached copy is still usable.
 */
package via.rider.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import via.rider.frontend.response.GetShareConfigurationsResponse;

public class ShareConfigurationRepository extends BaseEncryptedRepository {

    private static final String PREF_NAME_SHARING = "via.rider.repository.SHARING_CONFIG_REPO";

    private static final String KEY_SHARING_RESPONSE_TIMESTAMP = "via.rider.repository.SHARING_CONFIG_RESPONSE_TIMESTAMP";
    private static final String KEY_SHARING_RESPONSE = "via.rider.repository.SHARING_CONFIG_RESPONSE_JSON";

    public ShareConfigurationRepository(Context context) {
        super(context, PREF_NAME_SHARING);
    }

    /**
     * Swaps the base preferences for encrypted ones through initEncryptedPreferences.
     */
    @Override
    protected SharedPreferences initSharedPreferences(@NonNull @NotNull Context context, @NonNull @NotNull String preferenceName) {
        return initEncryptedPreferences(context,preferenceName);
    }

    public long getLastTimestamp(){
        return getLong(KEY_SHARING_RESPONSE_TIMESTAMP, 0L);
    }

    @Nullable
    public GetShareConfigurationsResponse getSharingResponse(){
        return getObject(KEY_SHARING_RESPONSE, GetShareConfigurationsResponse.class);
    }

    /**
     * Valid only when a response is stored and was saved less than 24 hours ago. For example, a
     * response saved at T and checked at T plus 23 hours gives true; at exactly T plus 24 hours,
     * the >= test marks it stale. With nothing saved, the timestamp reads 0, so the data counts as
     * stale.
     */
    public boolean isDataValid(){
        boolean isOlderThan24H = System.currentTimeMillis() - getLastTimestamp() >= TimeUnit.HOURS.toMillis(24);
        boolean isNotNull = getSharingResponse() != null;
        return !isOlderThan24H && isNotNull;
    }


    /**
     * The object is written before its timestamp.
     */
    public void save(GetShareConfigurationsResponse response) {
        saveObject(KEY_SHARING_RESPONSE, response);
        setLong(KEY_SHARING_RESPONSE_TIMESTAMP, System.currentTimeMillis());
    }

    public static class SharingConfigurationNotFoundException extends Exception {
        public SharingConfigurationNotFoundException(String errorMessage) {
            super(errorMessage);
        }
    }
}
