// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

import java.util.Date;
import java.util.List;

/** A conversation with its messages. */
public interface Conversation extends ConversationDetails {
    String getDisplayName();

    Date getLastUpdatedAt();

    int getUnreadCount();

    List<Message> getMessages();
}
