/*
 * A Glide ImageView target that puts the loaded drawable into the view and, when applyTint is set,
 * paints it with tintColor using SRC_ATOP, which recolors the drawn pixels while keeping their
 * transparency. setResource is left empty and the transition argument is ignored, so no Glide
 * transition runs.
 */
package via.rider.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class TintedDrawableTarget extends ImageViewTarget<Drawable> {
    private final int tintColor;
    private final boolean applyTint;

    public TintedDrawableTarget(ImageView view, int tintColor, boolean applyTint) {
        super(view);
        this.tintColor = tintColor;
        this.applyTint = applyTint;
    }

    @Override
    protected void setResource(@Nullable Drawable resource) {
        // Intentionally empty: the drawable is applied in onResourceReady()
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource,
                  @Nullable Transition<? super Drawable> transition) {
        ImageView imageView = view;
        imageView.setImageDrawable(resource);
        if (applyTint) {
            imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
