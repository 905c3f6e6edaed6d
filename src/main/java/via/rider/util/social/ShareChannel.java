/*
 * Models the outbound options for sharing referral content. Each nested subclass wraps one
 * ShareContent and supplies its label, button view id, icon and channel-type string. Its share
 * method first logs an InitiateReferral analytics event through logReferral, then hands the text
 * to another app. SMS and email fill empty text through resolveShareMessage, which formats the
 * rider's referral code into a fallback string. Launch failures in the SMS, email and WhatsApp
 * paths are caught and shown as message dialogs instead of being thrown.
 */
package via.rider.util.social;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.mparticle.MParticle;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.HashMap;

import ridewithvia.mts.maricopamet.R;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.frontend.entity.sharing.ShareContent;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.util.AppLauncher;
import via.rider.util.AppUtils;
import via.rider.util.DialogUtils;

/**
 * Base for one share option; ShareChannelFactory builds instances from the content's type string,
 * and the wrapped content reference is fixed at construction.
 */
public abstract class ShareChannel {

    /**
     * Content given at construction; subclasses read its share message, email body or email
     * subject when share runs.
     */
    final ShareContent entity;

    public ShareChannel(ShareContent entity) {
        this.entity = entity;
    }

    /**
     * Each subclass returns the same string that ShareChannelFactory switches on to create it,
     * e.g. "SMS" for SmsShareChannel.
     */
    public abstract String getChannelType();

    /**
     * Every implementation calls logReferral before launching anything, so the event is recorded
     * even when the target app is missing or the launch fails.
     */
    public abstract void share(ViaRiderBaseActivity baseActivity, boolean isDuringRide);

    @StringRes
    public abstract int getLabelRes();

    /**
     * Id of the button that stands for this channel; each subclass returns its own distinct id.
     */
    public abstract int getViewId();

    @DrawableRes
    public abstract int getIconRes();

    /**
     * Log referral
     *
     * @param activity     Base Activity
     * @param channelName  Channel Name
     * @param isDuringRide whether the referral was started during a ride
     */
    final void logReferral(ViaRiderBaseActivity activity, String channelName, boolean isDuringRide) {
        // The channel tag comes from the caller in lowercase; e.g. an SMS share during a ride
        // sends {channel=sms, during_ride=Y}, and outside a ride during_ride is "N".
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channelName);
        params.put("during_ride", isDuringRide ? "Y" : "N");
        AnalyticsLogger.logCustomProperty("InitiateReferral", MParticle.EventType.Social, params);
    }

    /**
     * Resolve share message, falling back to the referral text when the message is empty.
     */
    final String resolveShareMessage(ViaRiderBaseActivity activity, String message) {
        // TextUtils.isEmpty treats null and a zero-length string alike, so both take the fallback
        // path.
        if (TextUtils.isEmpty(message)){
            // Reads the current value held by AccountDataSource; when that value or its rider
            // account is absent, the fallback body is formatted with an empty referral code rather
            // than failing.
            GetAccountResponse accountResponse = AccountDataSource.get().getData().getValue();
            String referralCode = "";
            if (accountResponse != null && accountResponse.getRiderAccount() != null) {
                referralCode = accountResponse.getRiderAccount().getReferralCode();
            }
            return String.format(activity.getResources().getString(R.string.refer_friend_fallback_body), referralCode);
        }
        return message;
    }

    public static class SmsShareChannel extends ShareChannel {

        public SmsShareChannel(ShareContent entity) {
            super(entity);
        }

        @Override
        public void share(ViaRiderBaseActivity baseActivity, boolean isDuringRide) {
            logReferral(baseActivity, "sms", isDuringRide);
            Intent sendIntent;

            try {
                          // smsto: with no address opens the messaging composer with no recipient;
                          // the text goes in the sms_body extra, run through the referral fallback
                          // when empty.
                          sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                          sendIntent.putExtra("sms_body", resolveShareMessage(baseActivity, entity.getShareMessage()));
                          sendIntent.putExtra("compose_mode", true);
                          baseActivity.startActivity(sendIntent);
                  } catch (ActivityNotFoundException e) {
                        DialogUtils.showMessageDialog(baseActivity, baseActivity.getString(R.string.error_no_sendsms_activity));
                  } catch (Exception e) {
                      DialogUtils.showMessageDialog(baseActivity, baseActivity.getString(R.string.general_sharing_exception));
                  }
        }

        @Override
        public int getLabelRes() {
            return R.string.talkback_share_via_sms;
        }

        @Override
        public int getViewId() {
            return R.id.ivShareSMS;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_share_text;
        }

        @Override
        public String getChannelType() {
            return "SMS";
        }
    }

    public static class TwitterShareChannel extends ShareChannel {

        public TwitterShareChannel(ShareContent entity) {
            super(entity);
        }

        @Override
        public void share(ViaRiderBaseActivity baseActivity, boolean isDuringRide) {
            logReferral(baseActivity, "twitter", isDuringRide);
            new TweetComposer.Builder(baseActivity)
                    .text(buildShareText(baseActivity))
                    .show();
        }

        /**
         * When the stored message is null or empty, falls back to the fixed twitter_share_text
         * resource, not to the referral-code text.
         */
        private String buildShareText(Context context) {
            String shareText = entity.getShareMessage();
            if (TextUtils.isEmpty(shareText)) {
                shareText = context.getResources().getString(R.string.twitter_share_text);
            }
            return shareText;
        }

        @Override
        public int getLabelRes() {
            return R.string.talkback_share_via_twitter;
        }

        @Override
        public int getViewId() {
            return R.id.ivShareTwitter;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_share_twitter;
        }

        @Override
        public String getChannelType() {
            return "Twitter";
        }
    }

    public static class EmailShareChannel extends ShareChannel {

        public EmailShareChannel(ShareContent entity) {
            super(entity);
        }

        @Override
        public void share(ViaRiderBaseActivity baseActivity, boolean isDuringRide) {
            logReferral(baseActivity, "email", isDuringRide);
            // Here the email body, not the share message, is what goes through the referral
            // fallback.
            String body = resolveShareMessage(baseActivity, entity.getEmailBody());
            String subject = entity.getEmailSubject();
            // Only null triggers the fallback subject; an empty subject string is kept as is.
            if (subject == null){
                subject = baseActivity.getResources().getString(R.string.refer_friend_fallback_subject);
            }
            Intent emailIntent;
            try {
                // prepare the intent
                emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                // setData after setType clears the type again, so the intent resolves on the
                // mailto: scheme alone; swapping these two calls would leave a SENDTO intent with
                // no data.
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                baseActivity.startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                DialogUtils.showMessageDialog(baseActivity, baseActivity.getString(R.string.error_no_sendmail_activity));
            } catch (Exception e) {
                DialogUtils.showMessageDialog(baseActivity, baseActivity.getString(R.string.general_sharing_exception));
            }
        }

        @Override
        public int getLabelRes() {
            return R.string.talkback_share_via_email;
        }

        @Override
        public int getViewId() {
            return R.id.ivShareEmail;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_share_email;
        }

        @Override
        public String getChannelType() {
            return "Email";
        }
    }

    public static class NativeShareChannel extends ShareChannel {

        public NativeShareChannel(ShareContent entity) {
            super(entity);
        }

        @Override
        public void share(ViaRiderBaseActivity baseActivity, boolean isDuringRide) {
            logReferral(baseActivity, "general", isDuringRide);
            // Passes the stored share message straight to AppLauncher.shareText, without the
            // referral fallback used by SMS and email.
            AppLauncher.shareText(baseActivity,  entity.getShareMessage());
        }

        @Override
        public int getLabelRes() {
            return R.string.talkback_share_via_system_options;
        }

        @Override
        public int getViewId() {
            return R.id.ivShareGeneral;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_share_general;
        }

        @Override
        public String getChannelType() {
            return "Native";
        }
    }

    public static class WhatsappShareChannel extends ShareChannel {

        public WhatsappShareChannel(ShareContent entity) {
            super(entity);
        }

        @Override
        public void share(ViaRiderBaseActivity baseActivity, boolean isDuringRide) {
            logReferral(baseActivity, "whatsapp", isDuringRide);
            // The package is checked first; when it is not launchable, the same WhatsApp error
            // dialog used for ActivityNotFoundException appears and no intent is built.
            if (AppUtils.isAppLaunchable(baseActivity, "com.whatsapp")){
                try {
                    String message = entity.getShareMessage();
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("text/plain");
                    // setPackage limits resolution to activities in that package; the message is
                    // sent as stored, with no referral fallback.
                    waIntent.setPackage("com.whatsapp");

                    waIntent.putExtra(Intent.EXTRA_TEXT, message);
                    baseActivity.startActivity(waIntent);

                } catch (android.content.ActivityNotFoundException ex) {
                    DialogUtils.showMessageDialog(baseActivity, baseActivity.getString(R.string.whatsapp_sharing_exception));
                } catch (Exception e) {
                    DialogUtils.showMessageDialog(baseActivity, baseActivity.getString(R.string.general_sharing_exception));
                }
            } else {
                DialogUtils.showMessageDialog(baseActivity, baseActivity.getString(R.string.whatsapp_sharing_exception));
            }
        }

        @Override
        public int getLabelRes() {
            return R.string.talkback_share_via_whatsapp;
        }

        @Override
        public int getViewId() {
            return R.id.ivShareWhatsapp;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_share_whatapp;
        }

        @Override
        public String getChannelType() {
            return "Whatsapp";
        }
    }
}
