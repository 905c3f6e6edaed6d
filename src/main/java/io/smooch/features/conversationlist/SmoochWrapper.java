/*
 * A package-private instance wrapper that forwards each call unchanged to the matching static
 * method on Smooch and returns its result. Callers can hold and pass around this object in place
 * of calling the static API directly.
 */
package io.smooch.features.conversationlist;

import io.smooch.core.Config;
import io.smooch.core.Conversation;
import io.smooch.core.ConversationDelegate;
import io.smooch.core.ConversationViewDelegate;
import io.smooch.core.InitializationStatus;
import io.smooch.core.Smooch;
import io.smooch.core.SmoochCallback;

import java.util.List;
import java.util.Map;

final class SmoochWrapper {

    Config getConfig() {
        return Smooch.getConfig();
    }

    void addConversationUiDelegate(int flags, ConversationDelegate delegate) {
        Smooch.addConversationUiDelegate(flags, delegate);
    }

    void getConversationsList(SmoochCallback callback) {
        Smooch.getConversationsList(callback);
    }

    /**
     * All seven arguments, including the raw List and Map, are handed to Smooch.createConversation
     * as given; the result arrives only through the callback.
     */
    void createConversation(final String conversationId, final String firstMessage, final String imageUriString, final String extra,
                            final List actions, final Map metadata, final SmoochCallback callback) {
        Smooch.createConversation(conversationId, firstMessage, imageUriString, extra, actions, metadata, callback);
    }

    Conversation getConversation() {
        return Smooch.getConversation();
    }

    void getMoreConversationsList(SmoochCallback callback) {
        Smooch.getMoreConversationsList(callback);
    }

    ConversationViewDelegate getConversationViewDelegate() {
        return Smooch.getConversationViewDelegate();
    }

    InitializationStatus getInitializationStatus() {
        return Smooch.getInitializationStatus();
    }
    /**
     * Delegates the check for further pages to Smooch, which pairs with getMoreConversationsList
     * for paging.
     */
    boolean hasMoreConversations() {
        return Smooch.hasMoreConversations();
    }
}
