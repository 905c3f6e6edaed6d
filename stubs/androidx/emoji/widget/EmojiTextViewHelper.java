// Stand-in for androidx.emoji:emoji (not served by the registry). Without an emoji font nothing is
// replaced: the text view keeps its own transformation and filters.
package androidx.emoji.widget;

import android.text.InputFilter;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class EmojiTextViewHelper {
    private final TextView mTextView;

    public EmojiTextViewHelper(@NonNull TextView textView) {
        mTextView = textView;
    }

    public void updateTransformationMethod() {
    }

    @NonNull
    public InputFilter[] getFilters(@NonNull InputFilter[] filters) {
        return filters;
    }

    public void setAllCaps(boolean allCaps) {
    }
}
