/*
 * Turns a ShareTarget's type string into the matching SocialPlatform subclass for Facebook,
 * Twitter or Instagram; any other type is logged as a warning and yields null, so callers must
 * check the result.
 */
package via.rider.util.social;

import androidx.annotation.Nullable;

import via.rider.frontend.entity.sharing.ShareTarget;
import via.rider.infra.logging.ViaLogger;

public class SocialPlatformFactory {

    protected static final ViaLogger logger =
            ViaLogger.getLogger(ShareChannelFactory.class);

    @Nullable
    public static SocialPlatform create(ShareTarget shareContent) {

        // Exact, case-sensitive string match.
        switch (shareContent.getType()){
            case "Facebook":
                return new SocialPlatform.FacebookPlatform(shareContent);
            case "Twitter":
                return new SocialPlatform.TwitterPlatform(shareContent);
            case "Instagram":
                return new SocialPlatform.InstagramPlatform(shareContent);
            default:
                logger.warning("Social Implementation Missing for Type: " + shareContent.getType());
                return null;
        }
    }
}
