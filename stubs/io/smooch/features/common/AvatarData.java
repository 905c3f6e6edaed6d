// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.features.common;

import io.smooch.core.Config;
import io.smooch.core.Conversation;

/** What a conversation's avatar shows: the initial of its title. */
public class AvatarData {
    private final String initial;

    private AvatarData(String initial) {
        this.initial = initial;
    }

    public static AvatarData from(Config config, Conversation conversation) {
        String title = ConversationUtils.getTitle(conversation, config);
        String trimmed = title == null ? "" : title.trim();
        return new AvatarData(trimmed.isEmpty() ? "" : trimmed.substring(0, 1).toUpperCase());
    }

    public String getInitial() {
        return initial;
    }
}
