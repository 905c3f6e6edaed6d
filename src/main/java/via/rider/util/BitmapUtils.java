package via.rider.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Turns drawables into bitmaps and map marker icons, and builds plain coloured backgrounds.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Draws the drawable at its intrinsic size (1x1 when it has none).
     */
    private static Bitmap toBitmap(Drawable drawable) {
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static BitmapDescriptor getBitmapDescriptor(Drawable drawable) {
        return BitmapDescriptorFactory.fromBitmap(toBitmap(drawable));
    }

    public static BitmapDescriptor toBitmapDescriptor(Drawable drawable) {
        return getBitmapDescriptor(drawable);
    }

    /**
     * The drawable tinted with the colour, as a bitmap.
     */
    public static Bitmap createDotBitmap(@DrawableRes int drawableRes, @ColorInt int color, Context context) {
        Drawable dot = ContextCompat.getDrawable(context, drawableRes).mutate();
        dot.setTint(color);
        return toBitmap(dot);
    }

    /**
     * A background filled with the colour of colorRes, or of defaultColorRes when colorRes is 0.
     */
    public static Drawable getColoredSolidDrawable(Context context, @ColorRes int defaultColorRes, @ColorRes int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, colorRes != 0 ? colorRes : defaultColorRes));
        return drawable;
    }

    /**
     * The theme's selectable item background, the ripple shown on a tapped row.
     */
    public static int getSelectableBackgroundResId(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        return value.resourceId;
    }
}
