package via.rider.components;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Casts the view's shadow from a smaller, shifted outline: the outline keeps the given percentages
 * of the view's width and height, stays centred across, and moves down by offsetY pixels, so the
 * shadow shows mostly below the view.
 */
public class ShadowOutlineProvider extends ViewOutlineProvider {

  private final int cornerRadius;
  private final int widthPercent;
  private final int heightPercent;
  private final int offsetY;

  public ShadowOutlineProvider(int cornerRadius, int widthPercent, int heightPercent, int offsetY) {
    this.cornerRadius = cornerRadius;
    this.widthPercent = widthPercent;
    this.heightPercent = heightPercent;
    this.offsetY = offsetY;
  }

  @Override
  public void getOutline(View view, Outline outline) {
    int width = view.getWidth() * widthPercent / 100;
    int height = view.getHeight() * heightPercent / 100;
    int left = (view.getWidth() - width) / 2;
    int top = view.getHeight() - height + offsetY;
    // Example: a 200x100 view with 100, 90 and offset 4 gives the outline (0, 14, 200, 104).
    outline.setRoundRect(left, top, left + width, top + height, cornerRadius);
  }
}
