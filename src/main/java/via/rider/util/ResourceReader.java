/*
 * Reads text from streams, raw resources and assets; readAssetAsString returns null for a null
 * context or a failed read, printing the stack trace.
 */
package via.rider.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class ResourceReader {
    public static String readStream(InputStream iostr) {
        // The \A delimiter matches only at input start, so one next() returns the whole stream; an
        // empty stream yields "".
        Scanner s = new Scanner(iostr).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public static InputStream openRawResource(Context context, int id) {
        return context.getResources().openRawResource(id);
    }

    public static String readAssetAsString(Context context, String fileName) {
        String result = null;

        if (context != null) {
            try (InputStream is = context.getAssets().open(fileName)) {
                result = TextUtils2.readStreamAsString(is);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }
}
