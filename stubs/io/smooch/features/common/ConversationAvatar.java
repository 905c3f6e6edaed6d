// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.features.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Shows a conversation's avatar as its initial. */
public class ConversationAvatar extends AppCompatTextView {
    public ConversationAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(AvatarData data) {
        setText(data.getInitial());
    }
}
