/*
 * Helpers for deep links: reading the referring link from shared properties, reading query
 * parameters, matching a URI against a host or path fragment, and turning a page name into an
 * Intent. createIntent is the entry point for pages. It calls buildIntentForPage, which maps the
 * page string to an Intent, or to null for unknown pages or a failed gate, and then adds
 * page-specific extras. Billing-gated pages go through hasBillingAccess, which can turn a false
 * flag into true from the rider's current billing type.
 */
package via.rider.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.Objects;

import via.rider.AppEntryPoint;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.activities.EditCreditCardActivity;
import via.rider.activities.FavoritesActivity;
import via.rider.activities.InboxActivity;
import via.rider.activities.ProfileActivity;
import via.rider.activities.PromoCodesActivity;
import via.rider.activities.RideCreditActivity;
import via.rider.activities.ViaPassActivity;
import via.rider.activities.nextrides.MyNextJourneysActivity;
import via.rider.activities.support.SupportCenterActivity;
import via.rider.activities.tickets.RemoteTicketsActivity;
import via.rider.features.history.list.presentation.HistoryActivity;
import via.rider.features.share.ShareIntentFactory;
import via.rider.features.share.SpreadTheLoveActivity;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.ShareConfigurationRepository;

public class DeeplinkUtil {

    private static final ViaLogger logger = ViaLogger.getLogger(DeeplinkUtil.class);

    /**
     * Prefers the ~referring_link key over link; with null props, or with neither key present, the
     * result is an empty string.
     */
    public static String getReferringLink(@Nullable JSONObject sharedProps) {
        if (Objects.nonNull(sharedProps)) {
            if (sharedProps.has("~referring_link")) {
                return sharedProps.optString("~referring_link", "");
            } else if (sharedProps.has("link")) {
                return sharedProps.optString("link", "");
            }
        }
        return "";
    }

    public static String getQueryParam(@NonNull Uri uri, @NonNull String key) {
        // A null uri or an empty key gives an empty string, but a key that is absent from the
        // query makes getQueryParameter return null.
        return Objects.nonNull(uri) && !TextUtils.isEmpty(key) ? uri.getQueryParameter(key) : "";
    }

    private Intent buildIntentForPage(Context context, String page, boolean hasBillingAccess, boolean inboxEnabled, boolean nextJourneysEnabled) {
        AppEntryPoint appEntryPoint = AppEntryPoint.getInstance();
        LocalRiderConfigurationRepository localRiderConfigurationRepository = appEntryPoint.getLocalRiderConfigurationRepository();
        ShareConfigurationRepository shareConfigurationRepository = appEntryPoint.getShareConfigurationRepository();
        // Switching on a null page throws NullPointerException. Unknown pages return null, and the
        // inbox and next journeys pages depend only on their flags.
        switch (page) {
            case "promo_code_page":
                return new Intent(context, PromoCodesActivity.class);
            case "free_rides_page":
                return new Intent(context, SpreadTheLoveActivity.class);
            case "share_page":
                // Only the share page uses the two repositories read above; its Intent comes from
                // ShareIntentFactory rather than from a fixed activity.
                return new ShareIntentFactory(localRiderConfigurationRepository, shareConfigurationRepository).createShareIntent(context);
            case "profile_page":
                return new Intent(context, ProfileActivity.class);
            case "favorites_page":
                return new Intent(context, FavoritesActivity.class);
            case "history_page":
                return new Intent(context, HistoryActivity.class);
            case "ride_credit_page":
                return hasBillingAccess(hasBillingAccess) ? RideCreditActivity.createIntent(context) : null;
            case "viapass_page":
                return hasBillingAccess(hasBillingAccess) ? new Intent(context, ViaPassActivity.class) : null;
            case "notifications_center":
                return inboxEnabled ? new Intent(context, InboxActivity.class) : null;
            case "next_journeys_page":
                return nextJourneysEnabled ? new Intent(context, MyNextJourneysActivity.class) : null;
            case "billing_page":
                return hasBillingAccess(hasBillingAccess) ? EditCreditCardActivity.createIntent(context) : null;
            case "help_center":
                return new Intent(context, SupportCenterActivity.class);
            case "purchase":
                return new Intent(context, RemoteTicketsActivity.class);
            default:
                return null;
        }
    }

    public static boolean hasBillingAccess(boolean hasBillingAccess) {
        // The billing type is read from the current account data on every call, even when the
        // passed flag is already true.
        BillingType billingType = AccountDataSource.get().getData().getValue().getRiderAccount().getAccountBalance().getBillingType();

        logger.info("Deeplink: with billing before correction: " + hasBillingAccess);
        if (!hasBillingAccess) {
            // Only a false flag is corrected, and any billing type other than NONE grants access.
            // For example, false with NONE gives false, and false with any other type gives true;
            // if the check fails, the result stays false.
            hasBillingAccess = ObjectUtils.resolve(() -> hasBillingType(billingType)).orElse(hasBillingAccess);
        }

        logger.info("Deeplink: with billing after correction: " + hasBillingAccess);
        return hasBillingAccess;
    }

    public static boolean matchesUri(Uri deeplinkUri, String deeplinkUriHost) {
        // Matches when the path contains the given text (case-sensitive) or when the authority
        // equals it ignoring case; for example, the text promo matches an authority of promo or a
        // path containing promo.
        return deeplinkUri != null && ((!TextUtils.isEmpty(deeplinkUri.getPath()) && deeplinkUri.getPath().contains(deeplinkUriHost)) ||
                (!TextUtils.isEmpty(deeplinkUri.getAuthority()) && deeplinkUri.getAuthority().equalsIgnoreCase(deeplinkUriHost)));
    }

    private static Boolean hasBillingType(BillingType billingType) {
        // A null billing type also counts as access, since NONE.equals(null) is false.
        return !BillingType.NONE.equals(billingType);
    }

    public enum DeeplinkPermission {
        DEFAULT("default"),
        NOTIFICATIONS("notifications");

        private final String permission;

        DeeplinkPermission(String permission) {
            this.permission = permission;
        }

        public static DeeplinkPermission fromString(String permissionString) {
            for (DeeplinkPermission permission : DeeplinkPermission.values()) {
                // Matching ignores case; an unknown or null string gives null rather than DEFAULT.
                if (permission.getPermission().equalsIgnoreCase(permissionString)) {
                    return permission;
                }
            }
            return null;
        }

        public String getPermission() {
            return permission;
        }
    }

    public Intent createIntent(@NonNull Context context, @NonNull String page, @Nullable String promoCode, @Nullable String subscriptionId, String uniqueCampaign, boolean hasBillingAccess,
                               boolean inboxEnabled, boolean nextJourneysEnabled) {
        // A null Intent from an unknown or gated page goes straight back to the caller.
        Intent intent = buildIntentForPage(context, page, hasBillingAccess, inboxEnabled, nextJourneysEnabled);
        if (Objects.isNull(intent)) {
            return null;
        }

        // The promo code extra is added only for the promo page and only with a non-empty code.
        // The viapass page always gets the from-deeplink flag and, when non-empty, the
        // subscription id and the campaign.
        if (page.equals("promo_code_page") && !TextUtils.isEmpty(promoCode)) {
            intent.putExtra("promo_code", promoCode);
        } else if (page.equals("viapass_page")) {
            intent.putExtra("via.rider.activities.RideCreditActivity.EXTRA_IS_FROM_DEEPLINK", true);
            if (!TextUtils.isEmpty(subscriptionId)) {
                intent.putExtra("purchase_subscription_id", subscriptionId);
            }
            if (!TextUtils.isEmpty(uniqueCampaign)) {
                intent.putExtra("~campaign", uniqueCampaign);
            }
        }
        // Every returned Intent carries the page name under the page key.
        intent.putExtra("page", page);
        return intent;
    }
}
