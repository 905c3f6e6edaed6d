/*
 * Gives the context's primary locale as a BCP 47 language tag, for example "en-US" for English in
 * the United States, by reading the resource configuration and formatting it with
 * Locale.toLanguageTag.
 */
package via.rider.infra.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Locale;

public class LocaleUtils {
    private static final char SEPARATOR = '-';
    private static final String VARIANT_SUBTAG_REGEX = "\\p{Alnum}{5,8}|\\p{Digit}\\p{Alnum}{3}";
    private static final String COUNTRY_CODE_REGEX = "\\p{Alpha}{2}|\\p{Digit}{3}";
    private static final String UNDETERMINED_REGEX = "\\p{Alpha}{2,8}";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static String getLocale(Context context) {
        return toBcp47Language(getCurrentLocale(context));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static String toBcp47Language(Locale mLocale) {
        return mLocale.toLanguageTag();
    }

    private static Locale getCurrentLocale(Context context) {
        // The locale list is ordered by user preference, so index 0 is the locale the resources
        // were resolved for.
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
