// Stand-in for androidx.emoji:emoji-bundled (not served by the registry): the config of the
// bundled emoji font, which is not bundled here.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(@NonNull Context context) {
    }
}
