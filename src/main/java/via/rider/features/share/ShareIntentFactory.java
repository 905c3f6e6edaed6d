package via.rider.features.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import via.rider.frontend.response.GetShareConfigurationsResponse;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.ShareConfigurationRepository;

/**
 * Builds the system share sheet for the app's sharing text, taken from the stored share
 * configuration: its native share string, or its share message when that is empty.
 */
public class ShareIntentFactory {

    private final LocalRiderConfigurationRepository localRiderConfigurationRepository;
    private final ShareConfigurationRepository shareConfigurationRepository;

    public ShareIntentFactory(LocalRiderConfigurationRepository localRiderConfigurationRepository,
                              ShareConfigurationRepository shareConfigurationRepository) {
        this.localRiderConfigurationRepository = localRiderConfigurationRepository;
        this.shareConfigurationRepository = shareConfigurationRepository;
    }

    /**
     * Null when no share configuration is stored, so there is nothing to share.
     */
    @Nullable
    public Intent createShareIntent(Context context) {
        GetShareConfigurationsResponse configuration = shareConfigurationRepository.getSharingResponse();
        if (configuration == null) {
            return null;
        }
        String text = TextUtils.isEmpty(configuration.getNativeShareString())
                ? configuration.getShareMessage()
                : configuration.getNativeShareString();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, null);
    }
}
