/*
 * Supplies a rounded-rectangle outline for a view. The outline is taken from its background's
 * bounds, resized around its centre by the given percentages, shifted down by offsetY and given
 * the corner radius.
 */
package via.rider.components;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundRectOutlineProvider extends ViewOutlineProvider {
    private int radius;
    private int offsetY;
    private Rect rect = new Rect();
    private float scaleX;
    private float scaleY;

    public RoundRectOutlineProvider(int radius, int scaleX, int scaleY, int offsetY) {
        this.radius = radius;
        this.offsetY = offsetY;
        this.scaleX = scaleFor(scaleX);
        this.scaleY = scaleFor(scaleY);
    }

    /**
     * Converts a percentage into a factor. 100 gives 1.0, 110 gives 1.1 and 90 gives 0.9.
     */
    private float scaleFor(int percent) {
        return (percent - 100f)/100f + 1f;
    }

    /**
     * It's necessary for cases when outline is calculated from images with transparent spaces
     * Just scales up rendered outline which takes image transparent spaces into account
     */
    private void applyInset() {
        float newWidth = rect.width() * scaleX;
        float newHeight = rect.height() * scaleY;

        float deltaX = ( rect.width() - newWidth ) / 2f;
        float deltaY = ( rect.height() - newHeight ) / 2f;
        // For example, a 200 px width with factor 1.1 gives a deltaX of -10, so left moves 10 px
        // left and right moves 10 px right. The int casts truncate fractional pixels.
        rect.set((int)(rect.left + deltaX), (int)(rect.top + deltaY), (int)(rect.right - deltaX), (int)(rect.bottom - deltaY) );
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The bounds are copied into the rect field that every call reuses. The view must have a
        // background.
        view.getBackground().copyBounds(rect);
        applyInset();
        rect.offset(0, offsetY);
        outline.setRoundRect(rect, radius);
    }
}
