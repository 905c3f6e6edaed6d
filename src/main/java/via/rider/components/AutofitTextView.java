package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text view that shrinks its text size, down to a minimum, so the text fits its width within its
 * line limit (see {@link AutoSizeTextHelper}).
 */
public class AutofitTextView extends CustomTextView {

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AutoSizeTextHelper.attachWithStyle(this, attrs, defStyleAttr);
    }
}
