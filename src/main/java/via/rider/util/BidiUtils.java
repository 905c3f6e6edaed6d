package via.rider.util;

import android.content.Context;

import androidx.core.text.BidiFormatter;
import androidx.core.text.TextDirectionHeuristicsCompat;

import ridewithvia.mts.maricopamet.R;

/**
 * Collection of utility functions to deal with BiDi string formatting.
 */
public class BidiUtils {

    /**
     * Wraps a string with unicode control character signaling to use
     * Right-to-Left letters direction without affecting characters arrange.
     */
    public static String wrapInRtlDirection(String text){
        return BidiFormatter.getInstance().unicodeWrap(text, TextDirectionHeuristicsCompat.RTL);
    }

    public static boolean isRtlEnabled(Context context) {

        // Both the formatter's default locale direction and the resource flag must be RTL.
        return BidiFormatter.getInstance().isRtlContext() && context.getResources().getBoolean(R.bool.bool_rtl_enabled);
    }
}
