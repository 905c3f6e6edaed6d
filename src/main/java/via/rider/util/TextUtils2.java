/*
 * String helpers for title casing, two-decimal and currency formatting, Base64, typeface spans on
 * chosen words, and reading streams or raw resources as UTF-8 text. Stream reading funnels through
 * readStreamBytes, which readStreamAsString decodes and which readRawResourceAsString and
 * ResourceReader.readAssetAsString reach inside try-with-resources.
 */
package via.rider.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTypefaceSpan;

@Deprecated
public class TextUtils2 {

    /**
     * Always two decimals, e.g. 3.5 gives "3.50"; the decimal separator follows the default
     * locale.
     */
    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    /**
     * Underscores become spaces and the text is lowercased before each word's first letter is
     * uppercased; whitespace runs collapse to one space. Example: "NEW_YORK  city" gives "New York
     * City". After trim, only a blank input yields an empty token, so the early return gives "".
     */
    public static String toTitleCase(String original) {
        original = original.replace("_", " ").trim();
        original = original.toLowerCase(Locale.US);

        StringBuilder result = new StringBuilder();
        String[] strArray = original.split("\\s+");
        for (String str : strArray) {
            if (str.equals("")) {
                return result.toString();
            }

            result.append(str.substring(0, 1).toUpperCase(Locale.US));
            result.append(str.substring(1));
            result.append(" ");
        }

        return result.toString().trim();
    }

    public static int[] speedThresholds           = {90, 90, 90, 90, 90, 80, 70, 60, 50};
    public static int[] zoomLevels                = {14,  14, 12,  9,  7, 6, 5};

    public static String formatDecimal(double value) {
        return twoDecimalFormat.format(value);
    }

    /**
     * Encodes the input's toString() as UTF-8 with NO_WRAP, so no line breaks are added, e.g.
     * "abc" gives "YWJj"; any exception yields null.
     */
    @Nullable
    public static String base64Encode(@NonNull Object input) {
        try {
            return Base64.encodeToString(input.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The default font spans the whole text, then each non-empty word gets the highlight font over
     * its first occurrence only; matching is case-sensitive and words not found are skipped.
     */
    @SuppressWarnings("UnusedReturnValue")
    public static SpannableStringBuilder applyTypefaceToParts(@NonNull Context context, String text, List<String> wordsToHighlight,
                                            int defaultFontId, int highlightedFontId) {
        SpannableStringBuilder styledString = new SpannableStringBuilder(text);
        styledString.setSpan(new CustomTypefaceSpan(TypefaceCache.getFontById(context, defaultFontId)),
                0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        if(wordsToHighlight != null && !wordsToHighlight.isEmpty()) {
            for (String subtext : wordsToHighlight) {
                if(!TextUtils.isEmpty(subtext)) {
                    int startIndex = text.indexOf(subtext);
                    if (startIndex >= 0) {
                        styledString.setSpan(new CustomTypefaceSpan(TypefaceCache.getFontById(context, highlightedFontId)),
                                startIndex, startIndex + subtext.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        return styledString;
    }

    /**
     * Whole amounts drop decimals and others keep two: 500 gives "5", 250 gives "2.50". Zero and
     * negative amounts both give "0".
     */
    public static String formatCurrencyUnits(int cents) {
        String centsString;
        if (cents > 0) {
            if (cents % 100 == 0) {
                centsString = String.valueOf((cents / 100));
            } else {
                centsString = twoDecimalFormat.format(cents / 100.);
            }
        } else {
            centsString = String.valueOf(0);
        }
        return centsString;
    }

    /**
     * Returns null and prints the stack trace when reading throws an IOException.
     */
    @Nullable
    public static String readRawResourceAsString(@RawRes int id) {
        // The stream is closed once it has been read.
        String result = null;
        try (InputStream inputStream = ViaRiderApplication.getInstance().getResources().openRawResource(id)) {
            result = readStreamAsString(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads all the content from an InputStream and returns it as a String.
     */
    public static String readStreamAsString(@NonNull InputStream inputStream) throws IOException {
        return new String(readStreamBytes(inputStream), StandardCharsets.UTF_8);
    }

    /**
     * Copies in 8 KB chunks until end of stream, starting from a buffer sized by available() but
     * never below 32 bytes. The stream is left open for the caller to close.
     */
    public static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new
                                                              ByteArrayOutputStream(Math.max(32, inputStream.available()));

        byte[] buffer = new byte[8192];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, bytesRead);
        }

        return byteArrayOutputStream.toByteArray();
    }

}
