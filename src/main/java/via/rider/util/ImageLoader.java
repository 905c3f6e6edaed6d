/*
 * Loads remote images with Glide into ImageViews, caching both original and transformed data on
 * disk and binding requests to the application rather than to any screen. loadImage hands the
 * result to a callback, while loadImageOrPlaceholder lets Glide show the image and falls back to a
 * drawable resource when the URL is empty or loading fails.
 */
package via.rider.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.infra.logging.ViaLogger;

public class ImageLoader {
    private static final ViaLogger logger = ViaLogger.getLogger(ImageLoader.class);

    public interface ImageLoadCallback{

        void onLoaded(Drawable drawable);

        void onCleared();
    }

    /**
     * The custom ViewTarget never sets a drawable on the view, so the callback must display it,
     * and with a null callback the loaded image goes nowhere; a failure reports onCleared.
     */
    public static void loadImage(String imageUrl, ImageView imageView, ImageLoader.ImageLoadCallback callback) {
        Glide
            .with(ViaRiderApplication.getInstance())
            .load(imageUrl)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .transition(
                com.bumptech.glide.GenericTransitionOptions.with(
                    R.anim.viapass_logo_slide_anim
                )
            )
            .into(new com.bumptech.glide.request.target.ViewTarget<ImageView, Drawable>(imageView) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if(callback != null){
                        callback.onCleared();
                    }
                }

                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    if(callback != null){
                        callback.onLoaded(drawable);
                    }
                }
            });
    }

    /**
     * Package-level access to the logger, used by the request listener below.
     */
    @NonNull
    static ViaLogger getLogger() {
        return logger;
    }

    /**
     * The view is hidden only when there is neither a URL nor a placeholder, and an empty URL
     * shows the placeholder directly without Glide. Example: empty URL with placeholder 0 hides
     * the view; a URL with placeholder 0 stays visible.
     */
    public static void loadImageOrPlaceholder(String imageUrl, @DrawableRes int placeholderResourceId, @NonNull ImageView imageView) {
        if (TextUtils.isEmpty(imageUrl) && placeholderResourceId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(placeholderResourceId);
        } else {

            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = Glide
                    .with(ViaRiderApplication.getInstance())
                    .load(imageUrl)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).fitCenter();

            requestBuilder.listener(
                    new RequestListener<Drawable>() {
                        // Returning true tells Glide the failure is handled, so the placeholder
                        // set here is what stays in the view.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            getLogger().warning("Loading image: " + imageUrl + " failed");
                            imageView.setImageResource(placeholderResourceId);
                            return true;
                        }

                        // Returning false lets Glide place the drawable into the view as usual.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            getLogger().debug("image: " + imageUrl + " loaded");
                            return false;
                        }
                    }
            ).into(imageView);
        }
    }
}
