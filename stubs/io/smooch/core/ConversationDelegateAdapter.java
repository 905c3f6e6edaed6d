// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

import java.util.List;

/** A ConversationDelegate that ignores every event; subclasses override what they need. */
public abstract class ConversationDelegateAdapter implements ConversationDelegate {
    @Override
    public void onMessagesReceived(Conversation conversation, List<Message> messages) {
    }

    @Override
    public void onMessagesReset(Conversation conversation, List<Message> messages) {
    }

    @Override
    public void onSmoochConnectionStatusChanged(SmoochConnectionStatus status) {
    }

    @Override
    public void onSmoochHidden() {
    }
}
