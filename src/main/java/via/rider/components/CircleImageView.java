/*
 * Image view that clips its drawing to a centred circle and can stroke a thin ring around it.
 * onDraw rebuilds the clip path from the current size on each draw, draws the image inside it,
 * then draws the ring unclipped when setBorderColor has given a non-transparent colour.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows its image cropped to the largest circle that fits the view, with an optional ring in the
 * border colour around it (none while the colour is transparent).
 */
public class CircleImageView extends AppCompatImageView {

  private final Path clipPath = new Path();
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int borderColor = Color.TRANSPARENT;

  public CircleImageView(Context context) {
    this(context, null);
  }

  public CircleImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    borderPaint.setStyle(Paint.Style.STROKE);
    // One density-independent pixel wide, e.g. 3 pixels on a density 3 screen.
    borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
  }

  public void setBorderColor(int borderColor) {
    this.borderColor = borderColor;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    // Half the shorter side, e.g. a 100x60 view gives centre (50, 30) and radius 30.
    float radius = Math.min(cx, cy);
    clipPath.reset();
    clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
    int save = canvas.save();
    canvas.clipPath(clipPath);
    super.onDraw(canvas);
    canvas.restoreToCount(save);
    if (borderColor != Color.TRANSPARENT) {
      borderPaint.setColor(borderColor);
      // Pulling the radius in by half the stroke keeps the whole ring inside the view's bounds.
      canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2f, borderPaint);
    }
  }
}
