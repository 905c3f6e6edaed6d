package io.smooch.features.conversationlist;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import io.smooch.core.Config;
import io.smooch.core.Conversation;
import io.smooch.core.utils.JavaUtils;
import io.smooch.core.utils.StringUtils;
import io.smooch.features.common.AvatarData;
import io.smooch.features.common.ConversationAvatar;
import io.smooch.features.common.ConversationUtils;
import io.smooch.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the conversations sorted newest first. A single trailing null entry stands for the loading
 * row.
 */
class ConversationListAdapter extends RecyclerView.Adapter {
    private final int TYPE_CONVERSATION = 0;
    private final int TYPE_LOADING = 1;

    private final List<Conversation> conversations = new ArrayList<>(0);
    private final ConversationsListener clickListener;
    private Config config;

    ConversationListAdapter(ConversationsListener clickListener) {
        this.clickListener = clickListener;
    }

    void addLoadingIndicator() {
        // A loading row is added only after at least one conversation, and never twice in a row.
        if (!conversations.isEmpty() && conversations.get(conversations.size() - 1) != null) {
            conversations.add(null);
            notifyItemInserted(conversations.size() - 1);
        }
    }

    /**
     * Only a trailing null is removed, so real rows are never touched.
     */
    void removeLoadingIndicator() {
        if (!conversations.isEmpty()) {
            final int position = conversations.size() - 1;
            if (conversations.get(position) == null) {
                conversations.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * The row with a matching id is replaced in place, and otherwise the conversation is added.
     * The result is then sorted and diffed like a full replace.
     */
    void updateConversation(Conversation conversation) {
        List<Conversation> result = new ArrayList<>(conversations);
        boolean conversationFound = false;
        for (int i = 0; i < result.size(); i++) {
            if (JavaUtils.equals(result.get(i).getId(), conversation.getId())) {
                result.set(i, conversation);
                conversationFound = true;
                break;
            }
        }
        if (!conversationFound) {
            result.add(conversation);
        }
        replaceConversations(result);
    }

    void replaceConversations(final List<Conversation> newConversations) {
        // The old contents are copied before clearing so that DiffUtil can compare old rows
        // against new ones.
        final List<Conversation> previousConversations = new ArrayList<>(conversations);
        conversations.clear();
        conversations.addAll(newConversations);
        Collections.sort(conversations, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation o1, Conversation o2) {
                return compareByLastUpdated(o1, o2);
            }

            public int compareByLastUpdated(Conversation c1, Conversation c2) {
                // Null entries and conversations without a date compare as equal to everything.
                // Collections.sort is stable, so those rows keep their relative order.
                if (c1 == null || c1.getLastUpdatedAt() == null || c2 == null || c2.getLastUpdatedAt() == null) {
                    return 0;
                }
                //Sort descending
                return c1.getLastUpdatedAt().compareTo(c2.getLastUpdatedAt()) * -1;
            }
        });

        // With detectMoves set to true, a conversation that moves to the top on a new update is
        // animated as a move.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {

            @Override
            public int getOldListSize() {
                return previousConversations.size();
            }

            @Override
            public int getNewListSize() {
                return conversations.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Rows match by id only. A null loading row never matches anything, so it is shown
                // as removed or inserted.
                return isSameConversation(previousConversations.get(oldItemPosition), conversations.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Always false, so every matched row is rebound and picks up new unread counts,
                // messages and dates.
                return false;
            }
        }, true).dispatchUpdatesTo(this);
    }

    void appendConversations(List<Conversation> newConversations) {
        // Skipped when nothing is new according to containsAll and Conversation equality. No sort
        // or diff is done here.
        if (newConversations == null || newConversations.isEmpty() || conversations.containsAll(newConversations)) {
            return;
        }

        conversations.addAll(newConversations);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row.
        return conversations.get(position) == null ? TYPE_LOADING : TYPE_CONVERSATION;
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONVERSATION) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.smooch_conversations_list_item, parent, false);
            return new ConversationViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.smooch_conversations_list_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind.
        if (holder instanceof ConversationViewHolder) {
            Conversation conversation = conversations.get(position);
            ((ConversationViewHolder) holder).bind(config, conversation, clickListener);
        }
    }

    interface ConversationsListener {
        void onConversationClicked(Conversation conversation);
    }

    private static class ConversationViewHolder extends RecyclerView.ViewHolder {
        private final ConversationAvatar avatar;
        private final TextView nameText;
        private final ConversationListDateView dateView;
        private final TextView messageText;
        private final TextView unreadCountText;
        private final LinearLayout headingContainer;

        ConversationViewHolder(View itemView) {
            super(itemView);
            avatar = (ConversationAvatar) itemView.findViewById(R.id.smooch_conversations_list_avatar_icon);
            nameText = (TextView) itemView.findViewById(R.id.conversation_name);
            dateView = (ConversationListDateView) itemView.findViewById(R.id.conversationLastUpdated_timestamp);
            messageText = (TextView) itemView.findViewById(R.id.smooch_conversations_list_message_text);
            unreadCountText = (TextView) itemView.findViewById(R.id.smooch_conversations_list_unread_count);
            headingContainer = (LinearLayout) itemView.findViewById(R.id.conversation_heading);
        }

        private void showUnreadCount() {
            messageText.setTypeface(null, Typeface.BOLD);
            unreadCountText.setVisibility(View.VISIBLE);
            // Right padding of 44 pixels, not dp, keeps the heading clear of the unread badge.
            headingContainer.setPadding(0, 0, 44, 0);
        }

        private void hideUnreadCount() {
            unreadCountText.setVisibility(View.GONE);
            messageText.setTypeface(null, Typeface.NORMAL);
            headingContainer.setPadding(0, 0, 0, 0);
        }

        void bind(Config config, final Conversation conversation,
                  final ConversationsListener clickListener) {

            final Resources res = messageText.getResources();
            final AvatarData data = AvatarData.from(config, conversation);
            this.avatar.show(data);

            final String conversationTitle = ConversationUtils.getTitle(conversation, config);
            // A blank or empty title falls back to the generic conversation label.
            if (StringUtils.isEmptyOrBlank(conversationTitle)) {
                this.nameText.setText(R.string.Smooch_activityConversation);
            } else {
                this.nameText.setText(conversationTitle);
            }
            final Long lastUpdatedMillis = conversation.getLastUpdatedAt() == null ?
                    null :
                    conversation.getLastUpdatedAt().getTime();
            // With no last-updated time the date is hidden, but setDate(null) is still called.
            this.dateView.setVisibility(lastUpdatedMillis == null ? View.GONE : View.VISIBLE);
            this.dateView.setDate(lastUpdatedMillis);

            messageText.setText(ConversationUtils.getLastMessage(conversation, itemView.getResources()));
            final int unreadCount = conversation.getUnreadCount();
            if (unreadCount == 0) {
                hideUnreadCount();
            } else {
                // Counts of 10 or more show a fixed string instead of the number. For example, 12
                // shows the badge string, while 7 shows "7".
                if (unreadCount > 9) {
                    unreadCountText.setText(res.getString(R.string.Smooch_badgeCountMoreThanOneDigit));
                } else {
                    unreadCountText.setText(String.valueOf(unreadCount));
                }
                showUnreadCount();
            }

            // The listener is reset on every bind, so a recycled row reports its current
            // conversation.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onConversationClicked(conversation);
                }
            });
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static boolean isSameConversation(Conversation oldConversation, Conversation newConversation) {
        return hasSameId(oldConversation, newConversation);
    }

    /**
     * Null entries (loading rows) never count as the same item.
     */
    private static boolean hasSameId(Conversation oldConversation, Conversation newConversation) {
        return oldConversation != null && newConversation != null && JavaUtils.equals(oldConversation.getId(), newConversation.getId());
    }
}
