package via.rider.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import via.rider.analytics.usecase.UpdateMParticleUserAttributesUseCase;
import via.rider.frontend.entity.auth.AccountType;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.infra.utils.Optional;

/**
 * Stores the signed-in rider's id and auth token, and the support chat keys, in encrypted
 * preferences. drop() signs the rider out locally.
 */
public class CredentialsRepository extends BaseEncryptedRepository {

    // region Constants
    private static final String CREDENTIALS_PREFS = "via.rider.repository.CREDENTIALS_PREFS";
    private static final String RIDER_ID = "via.rider.repository.RIDER_ID";
    private static final String AUTH_TOKEN = "via.rider.repository.AUTH_TOKEN";
    private static final String WELCOME_MESSAGE_SHOWN = "via.rider.repository.WELCOME_MESSAGE_SHOWN";
    private static final String SUNSHINE_CHAT_ACCOUNT_KEY = "via.rider.repository.SUNSHINE_CHAT_ACCOUNT_KEY";
    private static final String SUNSHINE_CHAT_PUSH_TOKEN = "via.rider.repository.SUNSHINE_CHAT_PUSH_TOKEN";
    // endregion

    private final UpdateMParticleUserAttributesUseCase updateMParticleUserAttributesUseCase;

    public CredentialsRepository(@NonNull Context context,
                                 UpdateMParticleUserAttributesUseCase updateMParticleUserAttributesUseCase) {
        super(context, CREDENTIALS_PREFS);
        this.updateMParticleUserAttributesUseCase = updateMParticleUserAttributesUseCase;
    }

    @Override
    protected SharedPreferences initSharedPreferences(@NonNull @NotNull Context context, @NonNull @NotNull String name) {
        return initEncryptedPreferences(context, name);
    }

    /**
     * Present only when both the rider id and the auth token are stored.
     */
    public Optional<WhoAmI> getCredentials() {
        return Optional.ofNullable(getCredentialsOrNull());
    }

    @Nullable
    public WhoAmI getCredentialsOrNull() {
        String authToken = getString(AUTH_TOKEN, null);
        if (!containsKey(RIDER_ID) || authToken == null) {
            return null;
        }
        return new WhoAmI(AccountType.RIDER, getLong(RIDER_ID, 0L), authToken);
    }

    /**
     * Null when no rider is signed in. Left without a nullability annotation: Kotlin callers
     * convert it as they need (toLong(), ?.toString()).
     */
    public Long getRiderId() {
        return containsKey(RIDER_ID) ? getLong(RIDER_ID, 0L) : null;
    }

    /**
     * Stores the signed-in rider and hands the id on to the analytics user attributes.
     */
    public void saveCredentials(Long riderId, String authToken) {
        if (riderId != null) {
            setLong(RIDER_ID, riderId);
        }
        setString(AUTH_TOKEN, authToken);
        if (updateMParticleUserAttributesUseCase != null) {
            updateMParticleUserAttributesUseCase.execute(riderId);
        }
    }

    /**
     * A rider counts as new while no credentials have been stored on this device.
     */
    public boolean isNewUser() {
        return !getCredentials().isPresent();
    }

    public boolean isWelcomeMessageShown() {
        return getBoolean(WELCOME_MESSAGE_SHOWN, false);
    }

    public String getSunshineChatAccountKey() {
        return getString(SUNSHINE_CHAT_ACCOUNT_KEY, null);
    }

    public String getSunshineChatPushToken() {
        return getString(SUNSHINE_CHAT_PUSH_TOKEN, null);
    }

    public void setSunshineChatPushToken(String token) {
        setString(SUNSHINE_CHAT_PUSH_TOKEN, token);
    }
}
