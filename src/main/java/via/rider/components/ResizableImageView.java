/*
 * An image view that keeps its drawable's aspect ratio. When one side's measure spec is EXACTLY,
 * the other side is computed from the drawable's intrinsic size; otherwise both sides are taken
 * from the specs.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {

  public ResizableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    Drawable d = getDrawable();

    if (d != null) {
      // the side that is not fixed follows the drawable's aspect ratio
      int width;
      int height;

      if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: an exact width of 300 with a 200x100 drawable gives ceil(300 * 100 / 200) =
        // 150. Rounding up means the image is never cut short by a pixel. This assumes positive
        // intrinsic dimensions.
        height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
      } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = (int) Math.ceil((float) height * (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight());
      } else {
        // With neither side exact, the spec sizes are used as they are, so an AT_MOST spec takes
        // its full maximum.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
      }

      setMeasuredDimension(width, height);
    } else {
      // With no drawable, the default ImageView measuring applies.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
