/*
 * Supplies a rounded-rectangle outline whose rounding can be limited to the top or the bottom
 * corners, using the default view radius read once when the provider is constructed.
 */
package via.rider.components;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;

public class ProposalsViewOutlineProvider extends ViewOutlineProvider {

  public enum RoundedArea {
    TOP,
    BOTTOM,
    DEFAULT
  }

  private RoundedArea roundedArea;

  private int cornerRadius;

  public ProposalsViewOutlineProvider(RoundedArea roundedArea) {
    cornerRadius = ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.view_default_radius);
    this.roundedArea = roundedArea;
  }

  @Override
  public void getOutline(View view, Outline outline) {
    int top = 0, bottom = 0;
    switch (roundedArea) {
      case TOP:
        bottom = cornerRadius;
        break;
      case BOTTOM:
        top = cornerRadius;
        break;
    }
    // TOP stretches the rectangle cornerRadius below the view, so the bottom corners fall outside
    // it and only the top ones look round; BOTTOM stretches it above. DEFAULT matches no case and
    // rounds all four corners. Example: radius 16, height 100, TOP gives a rectangle from 0 to
    // 116.
    outline.setRoundRect(0, 0 - top, view.getWidth(), view.getHeight() + bottom, cornerRadius);
  }
}
