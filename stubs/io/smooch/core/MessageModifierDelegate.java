// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

/** May change a message before it is shown, notified or sent. */
public interface MessageModifierDelegate {
    Message beforeSend(ConversationDetails conversationDetails, Message message);

    Message beforeDisplay(ConversationDetails conversationDetails, Message message);

    Message beforeNotification(String conversationId, Message message);
}
