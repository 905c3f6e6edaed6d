// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.features.conversationlist;

/** What the conversation list view asks of its presenter. */
interface ConversationListPresenter {
    void retryLoading();

    void loadMoreConversations();

    void openConversation(String conversationId);

    void onNewConversationClicked();
}
