// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.features.conversationlist;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Shows how long ago a conversation was last updated. */
public class ConversationListDateView extends AppCompatTextView {
    public ConversationListDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDate(Long millis) {
        setText(millis == null ? "" : DateUtils.getRelativeTimeSpanString(millis));
    }
}
