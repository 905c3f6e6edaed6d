package via.rider.components.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

/**
 * Base of the views that are drawn into map marker icons. The constructor inflates the layout that
 * getLayoutId names and lets the subclass look up its child views in bindViews; getBitmap draws the
 * view at its own measured size.
 */
public abstract class MarkerBaseView extends FrameLayout {

    public MarkerBaseView(Context context) {
        super(context);
        inflate(context, getLayoutId(), this);
        bindViews();
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews();

    public Bitmap getBitmap() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        int width = Math.max(getMeasuredWidth(), 1);
        int height = Math.max(getMeasuredHeight(), 1);
        layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
