/*
 * Maps a ShareContent's type string to the matching ShareChannel subclass; any type without a
 * subclass is logged as a warning and yields null.
 */
package via.rider.util.social;

import androidx.annotation.Nullable;

import via.rider.frontend.entity.sharing.ShareContent;
import via.rider.infra.logging.ViaLogger;

public class ShareChannelFactory {

    protected static final ViaLogger logger =
            ViaLogger.getLogger(ShareChannelFactory.class);

    @Nullable
    public static ShareChannel create(ShareContent shareContent) {

        // Matching is exact and case-sensitive, so "sms" reaches default; a null type throws
        // NullPointerException from the String switch instead of reaching default.
        switch (shareContent.getType()){
            case "SMS":
                return new ShareChannel.SmsShareChannel(shareContent);
            case "Whatsapp":
                return new ShareChannel.WhatsappShareChannel(shareContent);
            case "Twitter":
                return new ShareChannel.TwitterShareChannel(shareContent);
            case "Email":
                return new ShareChannel.EmailShareChannel(shareContent);
            case "Native":
                return new ShareChannel.NativeShareChannel(shareContent);
            default:
                logger.warning("Social Implementation Missing for Type: " + shareContent.getType());
                return null;
        }
    }
}
