package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Text view that shrinks its text size, down to a minimum, so the text fits its width within its
 * line limit (see {@link AutoSizeTextHelper}).
 */
public class SizeAdjustingTextView extends CustomTextView {

    private AutoSizeTextHelper autoSizeHelper;

    public SizeAdjustingTextView(Context context) {
        this(context, null);
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        autoSizeHelper = AutoSizeTextHelper.attachWithStyle(this, attrs, defStyleAttr);
    }

    /**
     * The smallest size, in pixels, the text may shrink to.
     */
    public void setMinTextSize(float minTextSizePx) {
        autoSizeHelper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSizePx);
    }
}
