/*
 * Loads font files from the app's assets once and keeps them in a static map keyed by asset path,
 * so repeated lookups reuse the same Typeface. applyFont and getFontById both go through
 * getTypeface. Reads and inserts happen under a lock on the map.
 */
package via.rider.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Class which holds cache of loaded fonts from assets
 *
 */

public class TypefaceCache {


    private static Map<String, Typeface> cache = new HashMap<>();

    /**
     * Set font to TextView based on font name
     */
    public static void applyFont(Context ctx, String fontName, TextView tv) {
        Typeface typeface = getTypeface(ctx, fontName);
        if (typeface != null && tv != null) {
            tv.setTypeface(typeface);
        }
    }

    /**
     * Get font from assets + resource id
     */
    public static Typeface getFontById(Context ctx, int fontName) {
        return getTypeface(ctx, ctx.getString(fontName));
    }

    /**
     * Get cached 'Typeface'
     */
    public static Typeface getTypeface(Context ctx, String typefaceName) {
        if (cache == null) {
            cache = new HashMap<>();
        }

        Typeface typeface = null;

        synchronized (cache) {
            typeface = cache.get(typefaceName);
            if (typeface != null) {
                return typeface;
            }

            // If createFromAsset returns null, nothing is cached and Typeface.DEFAULT is returned,
            // so the load is tried again on the next call.
            typeface = Typeface.createFromAsset(ctx.getAssets(), typefaceName);

            if (typeface != null) {
                cache.put(typefaceName, typeface);
                return typeface;
            }
        }

        return Typeface.DEFAULT;
    }
}
