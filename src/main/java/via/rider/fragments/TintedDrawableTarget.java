package via.rider.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.e;
import com.bumptech.glide.request.transition.d;

/**
 * Shows the loaded drawable in its ImageView and can recolor it. SRC_ATOP keeps the drawable's
 * alpha and replaces its colors with tintColor.
 */
public class TintedDrawableTarget extends e<Drawable> {
    private final int tintColor;
    private final boolean applyTint;

    public TintedDrawableTarget(ImageView view, int tintColor, boolean applyTint) {
        super(view);
        this.tintColor = tintColor;
        this.applyTint = applyTint;
    }

    @Override
    protected void p(@Nullable Drawable resource) {
        // Intentionally empty: the drawable is applied in e()
    }

    @Override
    public void e(@NonNull Drawable resource,
                  @Nullable d<? super Drawable> transition) {
        ImageView imageView = b;
        imageView.setImageDrawable(resource);
        // When applyTint is false, any color filter already set on the view stays as it is.
        if (applyTint) {
            imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
