/*
 * Describes the follow-us buttons for social networks: each nested platform wraps a ShareTarget
 * and supplies an icon, name, view id and talkback label, and openShare leaves the app for that
 * network. Every openShare takes the same three-way path. With no page id it opens the target's
 * URL as a plain ACTION_VIEW. With a page id and the network's app launchable, it deep-links into
 * that app; otherwise it falls back to the URL. The name strings match the type keys
 * SocialPlatformFactory switches on.
 */
package via.rider.util.social;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.frontend.entity.sharing.ShareTarget;
import via.rider.util.AppUtils;

public abstract class SocialPlatform {
    /**
     * The target's URL is the fallback view and its page id feeds the app deep link.
     */
    final ShareTarget entity;

    /**
     * Package-private, so platforms can only be defined as subclasses inside this package, such as
     * the nested ones SocialPlatformFactory builds.
     */
    SocialPlatform(ShareTarget entity) {
        this.entity = entity;
    }

    @DrawableRes
    public abstract int getIconRes();

    public abstract String getName();

    public abstract int getViewId();

    public abstract void openShare(ViaRiderBaseActivity baseActivity);

    /**
     * Implementations read the string from the resources returned by the application singleton's
     * getLokaliseResources, not from an activity, so no context argument is needed.
     */
    public abstract String getTalkbackLabel();

    public static class FacebookPlatform extends SocialPlatform {

        public FacebookPlatform(ShareTarget entity) {
            super(entity);
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_support_follow_facebook;
        }

        @Override
        public String getName() {
            return "Facebook";
        }

        @Override
        public int getViewId() {
            return R.id.ivFollowFacebook;
        }

        @Override
        public String getTalkbackLabel() {
            return ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.talkback_follow_us_on_facebook);
        }

        @Override
        public void openShare(ViaRiderBaseActivity activity) {
            // A null or empty page id rules out the deep link, so the URL is opened directly.
            if (TextUtils.isEmpty(entity.getPageId())) {
                Uri uri = Uri.parse(entity.getUrl());
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));

            } else {
                if (AppUtils.isAppLaunchable(activity, "com.facebook.katana")){

                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"+ entity.getPageId()));
                    facebookIntent.setPackage("com.facebook.katana");
                    activity.startActivity(facebookIntent);

                } else {
                    // App not launchable: same URL fallback as the no-page-id branch.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getUrl())));
                }
            }
        }
    }

    public static class TwitterPlatform extends SocialPlatform {

        public TwitterPlatform(ShareTarget entity) {
            super(entity);
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_support_follow_twitter;
        }

        @Override
        public String getName() {
            return "Twitter";
        }

        @Override
        public int getViewId() {
            return R.id.ivFollowTwitter;
        }

        @Override
        public String getTalkbackLabel() {
            return ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.talkback_follow_us_on_twitter);
        }

        @Override
        public void openShare(ViaRiderBaseActivity activity) {
            if (TextUtils.isEmpty(entity.getPageId())) {
                Uri uri = Uri.parse(entity.getUrl());
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                if (AppUtils.isAppLaunchable(activity, "com.twitter.android")) {
                    Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + entity.getPageId()));
                    twitterIntent.setPackage("com.twitter.android");
                    activity.startActivity(twitterIntent);
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getUrl())));
                }
            }
        }
    }

    public static class InstagramPlatform extends SocialPlatform {

        public InstagramPlatform(ShareTarget entity) {
            super(entity);
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_support_follow_instagram;
        }

        @Override
        public String getName() {
            return "Instagram";
        }

        @Override
        public int getViewId() {
            return R.id.ivFollowInstagram;
        }

        @Override
        public String getTalkbackLabel() {
            return ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.talkback_follow_us_on_instagram);
        }

        @Override
        public void openShare(ViaRiderBaseActivity activity) {
            if (TextUtils.isEmpty(entity.getPageId())) {
                Uri uri = Uri.parse(entity.getUrl());
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                if (AppUtils.isAppLaunchable(activity, "com.instagram.android")){
                    // Unlike the other platforms, this deep link is an http URL; setPackage is
                    // what limits it to the Instagram app's activities.
                    Intent instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + entity.getPageId()));
                    instagramIntent.setPackage("com.instagram.android");
                    activity.startActivity(instagramIntent);

                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getUrl())));
                }
            }
        }
    }

}
