// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.features.common;

import android.content.res.Resources;

import java.util.List;

import io.smooch.core.Config;
import io.smooch.core.Conversation;
import io.smooch.core.Message;

public final class ConversationUtils {
    private ConversationUtils() {
    }

    /** The conversation's own name, else the chat app's name. */
    public static String getTitle(Conversation conversation, Config config) {
        String name = conversation.getDisplayName();
        if (name != null && !name.trim().isEmpty()) {
            return name;
        }
        return config == null ? null : config.getAppName();
    }

    /** The text of the newest message, or an empty text when there is none. */
    public static String getLastMessage(Conversation conversation, Resources resources) {
        List<Message> messages = conversation.getMessages();
        if (messages == null || messages.isEmpty()) {
            return "";
        }
        String text = messages.get(messages.size() - 1).getText();
        return text == null ? "" : text;
    }
}
