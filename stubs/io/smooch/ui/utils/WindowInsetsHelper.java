// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.ui.utils;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Pads a view by the system bars' insets on the chosen sides, on top of its own padding. */
public final class WindowInsetsHelper {
    public enum InsetType {
        BOTTOM,
        HORIZONTAL
    }

    private WindowInsetsHelper() {
    }

    public static void applyWindowInsets(View view, final InsetType type) {
        final int left = view.getPaddingLeft();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            if (type == InsetType.BOTTOM) {
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom + bars.bottom);
            } else {
                v.setPadding(left + bars.left, v.getPaddingTop(), right + bars.right, v.getPaddingBottom());
            }
            return insets;
        });
    }
}
