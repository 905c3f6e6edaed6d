/*
 * Produces a blurred copy of a bitmap with RenderScript's blur intrinsic and logs how long it
 * took. The source bitmap is only read. On any exception the caller gets the original bitmap back
 * unblurred, and the RenderScript context is destroyed on every path.
 */
package via.rider.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import via.rider.infra.logging.ViaLogger;

public class BlurUtils {

    private final static ViaLogger logger = ViaLogger.getLogger(BlurUtils.class);

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        final long startTime = SystemClock.elapsedRealtime();
        RenderScript rs = null;

        try {
            // Create a mutable copy of the bitmap for blur output
            Bitmap outBitmap = bitmap.copy(bitmap.getConfig(), true);

            // Initialize RenderScript and input, output Allocations
            rs = RenderScript.create(context);
            // The input allocation wraps the source pixels. The output is created with the same
            // Type, so its size and element format match what copyTo writes into outBitmap.
            final Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            final Allocation output = Allocation.createTyped(rs, input.getType());

            // Use ScriptIntrinsicBlur to perform blur
            final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // ScriptIntrinsicBlur accepts radii only above 0 and up to 25. A radius outside that
            // range throws, lands in the catch, and the original bitmap is returned.
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output);

            // Copy output to outBitmap
            output.copyTo(outBitmap);

            final long time = SystemClock.elapsedRealtime() - startTime;
            logger.debug("Blur time " + time);

            return outBitmap;
        } catch (Exception e) {
            // A failure here is only logged. Control then passes through finally to the return of
            // the source bitmap below.
            logger.warning("Exception " + e);
        } finally {
            if (rs != null) {
                // Destroying the context also releases its allocations and script.
                rs.destroy();
            }
        }

        return bitmap;
    }
}
