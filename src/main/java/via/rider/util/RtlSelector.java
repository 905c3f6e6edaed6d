/*
 * Picks between two alternatives supplied by the caller: onRtl only when the app's RTL resource
 * flag is on and the application configuration lays out right to left, and onLtr otherwise.
 */
package via.rider.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import ridewithvia.mts.maricopamet.R;

public class RtlSelector {

  public interface RtlChoice<Type> {
    Type onRtl();
    Type onLtr();
  }

  public static  <Type> Type chooseByRtl(Context ctx, RtlChoice<Type> choice) {

    Resources resources = ctx.getApplicationContext().getResources();
    int direction = resources.getConfiguration().getLayoutDirection();

    if(resources.getBoolean(R.bool.bool_rtl_enabled) && direction == View.LAYOUT_DIRECTION_RTL) {
      return choice.onRtl();
    } else {
      return choice.onLtr();
    }
  }

}
