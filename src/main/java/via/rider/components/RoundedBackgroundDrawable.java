/*
 * Fills the whole canvas with one color as a rounded rectangle. The corner radius comes from a
 * dimension resource. Alpha and color-filter requests leave the drawing unchanged, and the opacity
 * is reported as unknown.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

/**
 * A custom background drawable for view. It has rounded corners set with the view_default_radius
 * dimension resource.
 *
 */
public class RoundedBackgroundDrawable extends Drawable {
    private final Context context;
    private Paint paint;

    public RoundedBackgroundDrawable(Context context, int color) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // The radius is read from resources on every draw. The rectangle follows the canvas size
        // rather than the drawable's bounds, so it covers whatever canvas it is drawn into.
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.view_default_radius);
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Do nothing
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // Do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
