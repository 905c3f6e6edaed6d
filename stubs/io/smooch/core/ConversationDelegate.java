// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

import java.util.List;

/** Told of conversation events. */
public interface ConversationDelegate {
    void onMessagesReceived(Conversation conversation, List<Message> messages);

    void onMessagesReset(Conversation conversation, List<Message> messages);

    void onSmoochConnectionStatusChanged(SmoochConnectionStatus status);

    void onSmoochHidden();
}
