// Stand-in for androidx.emoji:emoji (not served by the registry). No emoji font is bundled here,
// so text is shown with the system's own emoji.
package androidx.emoji.text;

import androidx.annotation.NonNull;

public class EmojiCompat {
    private static volatile EmojiCompat sInstance;

    private final Config mConfig;

    private EmojiCompat(Config config) {
        mConfig = config;
    }

    @NonNull
    public static EmojiCompat init(@NonNull Config config) {
        if (sInstance == null) {
            synchronized (EmojiCompat.class) {
                if (sInstance == null) {
                    sInstance = new EmojiCompat(config);
                }
            }
        }
        return sInstance;
    }

    /** How emoji are replaced: all of them, or only those the system lacks; with span indicators or not. */
    public abstract static class Config {
        boolean mReplaceAll;
        boolean mEmojiSpanIndicatorEnabled;

        @NonNull
        public Config setReplaceAll(boolean replaceAll) {
            mReplaceAll = replaceAll;
            return this;
        }

        @NonNull
        public Config setEmojiSpanIndicatorEnabled(boolean emojiSpanIndicatorEnabled) {
            mEmojiSpanIndicatorEnabled = emojiSpanIndicatorEnabled;
            return this;
        }
    }
}
