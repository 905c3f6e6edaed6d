package via.rider.infra.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import via.rider.infra.InfraConsts;

/**
 * Class for methods related to unit calculations
 */
public class CalculationUtils {

    /**
     * convert dp to px depends on current screen dpi
     *
     * @param context current context to see screen dpi
     * @param dp to convert to px
     * @return px value
     */
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by density relative to the 160 dpi baseline; for example 10 dp at 480 dpi gives
        // 10 * 3 = 30 px.
        return dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }



    /**
     * convert time from seconds to minutes
     *
     * @param secondsNum the number of seconds to convert
     * @return the number of minutes
     */
    public static int secondsToMinutes(double secondsNum) {
        // Truncates toward zero, so 119 seconds gives 1 minute and -30 seconds gives 0.
        return (int) (secondsNum / InfraConsts.SECONDS_IN_MINUTE);
    }
}
