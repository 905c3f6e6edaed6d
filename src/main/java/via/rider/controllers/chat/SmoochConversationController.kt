/*
 * Adapts Smooch conversation callbacks into two outputs: events for an optional listener, and
 * records made through a ChatEvents instance the controller owns. Display, message-reset and hide
 * callbacks notify the listener. Notifications and received messages are recorded as agent
 * messages, sends as rider messages, and connect or disconnect changes as connection state. Each
 * message modifier hands the message back unchanged.
 */
package via.rider.controllers.chat

import io.smooch.core.Conversation
import io.smooch.core.ConversationDelegateAdapter
import io.smooch.core.ConversationDetails
import io.smooch.core.Message
import io.smooch.core.MessageModifierDelegate
import io.smooch.core.SmoochConnectionStatus
import via.rider.infra.logging.ViaLogger

/**
 * When the delegate is null, listener events are dropped, but ChatEvents recording still happens.
 */
class SmoochConversationController(
    private val delegate: ConversationEventListener?,
) : ConversationDelegateAdapter(),
    MessageModifierDelegate {
    interface ConversationEventListener {
        fun onConversationEvent(event: SmoochConversationEventType)
    }

    enum class SmoochConversationEventType {
        CHAT_MESSAGE_RESET,
        CHAT_CONVERSATION_HIDDEN,
        CHAT_WILL_DISPLAY_MESSAGE,
    }

    private val chatEvents = ChatEvents()

    /**
     * This fires before each message is displayed, so the listener can get one event per shown
     * message.
     */
    override fun beforeDisplay(
        conversationDetails: ConversationDetails,
        message: Message,
    ): Message {
        logger.debug("Chat: will display message")
        delegate?.onConversationEvent(SmoochConversationEventType.CHAT_WILL_DISPLAY_MESSAGE)
        return message
    }

    /**
     * Incoming notifications and received-message batches both call logAgentMessage.
     */
    override fun beforeNotification(
        conversationId: String,
        message: Message,
    ): Message {
        logger.debug("Chat: beforeNotification - received notification messages")
        chatEvents.logAgentMessage()
        return message
    }

    override fun beforeSend(
        conversationDetails: ConversationDetails,
        message: Message,
    ): Message {
        logger.debug("Chat: will send message")
        chatEvents.logRiderMessage()
        return message
    }

    override fun onMessagesReset(
        conversation: Conversation,
        messages: List<Message>,
    ) {
        logger.debug("Chat: On Message reset")
        delegate?.onConversationEvent(SmoochConversationEventType.CHAT_MESSAGE_RESET)
    }

    override fun onSmoochConnectionStatusChanged(status: SmoochConnectionStatus) {
        // Only CONNECTED and DISCONNECTED are recorded. Any other status is only written to the
        // debug log.
        when (status) {
            SmoochConnectionStatus.CONNECTED -> chatEvents.logConnectionState(true)
            SmoochConnectionStatus.DISCONNECTED -> chatEvents.logConnectionState(false)
            else -> {
                logger.debug("Chat: onSmoochConnectionStatusChanged: $status")
            }
        }
    }

    override fun onSmoochHidden() {
        logger.debug("Chat: onSmoochHidden")
        delegate?.onConversationEvent(SmoochConversationEventType.CHAT_CONVERSATION_HIDDEN)
    }

    override fun onMessagesReceived(
        conversation: Conversation,
        messages: MutableList<Message>,
    ) {
        logger.debug("Chat: onMessagesReceived - did receive messages")
        // An empty batch records nothing. A non-empty batch records one agent message, whatever
        // its size.
        if (messages.isEmpty()) {
            return
        }
        chatEvents.logAgentMessage()
    }

    companion object {
        private val logger = ViaLogger.getLogger(SmoochConversationController::class.java)
    }
}
