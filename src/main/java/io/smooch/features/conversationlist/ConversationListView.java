/*
 * A RelativeLayout that shows the conversation list and switches between four panels: loading
 * spinner, empty-state text, error or offline banner, and the list itself. User actions go to a
 * ConversationListPresenter: tapping a row, retry, the new-conversation button, and scrolling near
 * the end. The presenter pushes data back through showConversations, appendConversations and
 * upsertConversation. Those methods also queue a check that asks for more conversations while the
 * end of the list is on screen. setPresenter must run before any of these callbacks fire, because
 * each one dereferences presenter. The state field stops the generic error message from replacing
 * the offline message.
 */
package io.smooch.features.conversationlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.smooch.core.Config;
import io.smooch.core.Conversation;
import io.smooch.core.SmoochCallback;
import io.smooch.features.common.DebouncedOnClickListener;
import io.smooch.ui.R;
import io.smooch.ui.utils.DpVisitor;
import io.smooch.ui.utils.WindowInsetsHelper;
import io.smooch.ui.widget.EndlessRecyclerViewScrollListener;

import java.util.Collections;
import java.util.List;

class ConversationListView extends RelativeLayout {

    /**
     * Values for state; only STATE_OFFLINE changes behaviour, by making showErrorState keep the
     * offline message.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_OFFLINE = 1;
    private static final int STATE_ERROR = 2;

    private final TextView emptyStateText;
    private final View errorContainer;
    private final ImageView retryButton;
    private final TextView errorText;
    private final RecyclerView recyclerView;
    private final Button newConversationButton;
    private final ProgressBar loadingSpinner;

    private ConversationListAdapter adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private ConversationListPresenter presenter;
    private int state = STATE_IDLE;

    private final Runnable scrollToTopRunnable = new Runnable() {
        @Override
        public void run() {
            recyclerView.scrollToPosition(0);
        }
    };

    /**
     * The layout must be inflated into this view before the findViewById lookups, and the lookups
     * must run before setupNewConversationButton and setupList, which use the found views.
     */
    ConversationListView(Context context) {
        super(context);
        inflate(context, R.layout.smooch_conversation_list_view, this);
        emptyStateText = (TextView) findViewById(R.id.smooch_conversation_list_empty_state_text_view);
        errorContainer = findViewById(R.id.smooch_conversation_list_error_state_container);
        retryButton = (ImageView) findViewById(R.id.smooch_conversation_list_error_retry);
        errorText = (TextView) findViewById(R.id.smooch_conversation_list_error_text_view);
        recyclerView = (RecyclerView) findViewById(R.id.smooch_conversation_list_recycler_view);
        newConversationButton = (Button) findViewById(R.id.smooch_new_conversation_button);
        loadingSpinner = (ProgressBar) findViewById(R.id.smooch_conversation_list_loading_spinner);
        setupNewConversationButton();
        setupList();

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.retryLoading();
            }
        });
        // Bottom insets are applied to the whole view and horizontal insets only to the list.
        WindowInsetsHelper.applyWindowInsets(this, WindowInsetsHelper.InsetType.BOTTOM);
        WindowInsetsHelper.applyWindowInsets(recyclerView, WindowInsetsHelper.InsetType.HORIZONTAL);
    }

    void setConfig(Config config) {
        adapter.setConfig(config);
    }

    /**
     * Conversations that are null or have no id are ignored; otherwise the list panel is shown and
     * a load-more check is queued before the adapter updates its row.
     */
    void upsertConversation(Conversation conversation) {
        if (conversation == null || conversation.getId() == null) {
            return;
        }
        showList();
        checkLoadMore();
        adapter.updateConversation(conversation);
    }

    /**
     * Only shows a short toast with the response's error text; the panel and state stay as they
     * were.
     */
    void showError(SmoochCallback.Response response) {
        Toast.makeText(getContext(), response.getError(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Resetting state to idle means a later showErrorState is no longer held back by an earlier
     * offline state.
     */
    private void hideErrorState() {
        errorContainer.setVisibility(GONE);
        state = STATE_IDLE;
    }

    void setPresenter(ConversationListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * An empty result still reaches the adapter, as an empty list, but no load-more check is
     * queued, so an empty first page does not start paging.
     */
    void showConversations(List<Conversation> conversations) {
        if (conversations.isEmpty()) {
            adapter.appendConversations(Collections.<Conversation>emptyList());
            showEmptyState();
        } else {
            adapter.appendConversations(conversations);
            showList();
            checkLoadMore();
        }
    }

    /**
     * When offline, the banner shows the offline text without the retry button. Going back online
     * hides the whole container, which also clears a generic error that was showing.
     */
    void setOfflineState(boolean isOffline) {
        errorText.setText(R.string.Smooch_errorUserOffline);
        if (isOffline) {
            errorContainer.setVisibility(VISIBLE);
            retryButton.setVisibility(GONE);
            state = STATE_OFFLINE;
        } else {
            errorContainer.setVisibility(GONE);
            state = STATE_IDLE;
        }
    }

    void removeLoadingIndicator() {
        adapter.removeLoadingIndicator();
    }

    /**
     * The adapter's contents are replaced, not appended to. A list of 10 or fewer resets the
     * scroll listener's paging state (8 items reset it, 25 do not). A null list is ignored.
     */
    void appendConversations(List<Conversation> conversations) {
        if (conversations == null) {
            return;
        }
        showList();
        if (conversations.size() <= 10) {
            scrollListener.resetState();
        }
        adapter.replaceConversations(conversations);
        checkLoadMore();
    }

    private void checkLoadMore() {
        // Posting delays the check until after the pending layout pass, so the visible positions
        // reflect the new adapter contents.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // If there are no hidden items below the last visible one, the whole list
                // end is on screen, so trigger load more.
                if (!hasHiddenItemsBelow()) {
                    presenter.loadMoreConversations();
                }
            }
        });
    }

    private void setupList() {
        adapter = new ConversationListAdapter(new ConversationListAdapter.ConversationsListener() {
            @Override
            public void onConversationClicked(final Conversation conversation) {
                // Only the conversation's id is passed to the presenter.
                presenter.openConversation(conversation.getId());
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The cast holds because a LinearLayoutManager is set just above. The listener calls the
        // presenter when scrolling nears the end of the list.
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                presenter.loadMoreConversations();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void setupNewConversationButton() {
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 0 is
        // the left drawable. It is tinted only if it exists. The drawable is wrapped first so
        // DrawableCompat tinting also works on older platform versions.
        Drawable[] drawables = newConversationButton.getCompoundDrawables();
        Drawable topDrawable = drawables[0];
        if (topDrawable != null) {
            topDrawable = DrawableCompat.wrap(topDrawable);
            DrawableCompat.setTint(topDrawable, ContextCompat.getColor(getContext(), R.color.Smooch_btnNewConversationIconColor));
        }

        // Clicks go through the debounced listener to the presenter. The button starts hidden
        // until showNewConversationButton is called.
        newConversationButton.setOnClickListener(new DebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                presenter.onNewConversationClicked();
            }
        });
        hideNewConversationButton();
    }

    void addLoadingIndicator() {
        adapter.addLoadingIndicator();
    }

    /**
     * showLoading, showEmptyState and showList each make one panel visible and hide the others,
     * and each clears the error state.
     */
    void showLoading() {
        loadingSpinner.setVisibility(VISIBLE);
        hideErrorState();
        emptyStateText.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
    }

    void showEmptyState() {
        emptyStateText.setVisibility(VISIBLE);
        hideErrorState();
        loadingSpinner.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
    }

    void showList() {
        loadingSpinner.setVisibility(GONE);
        hideErrorState();
        emptyStateText.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    /**
     * The list's visibility is left unchanged. In the offline state the offline text and banner
     * stay in place and state stays offline.
     */
    void showErrorState() {
        emptyStateText.setVisibility(GONE);
        loadingSpinner.setVisibility(GONE);

        if (state != STATE_OFFLINE) {
            errorText.setText(R.string.Smooch_conversationListError);
            errorContainer.setVisibility(VISIBLE);
            state = STATE_ERROR;
        }
    }

    void showNewConversationButton() {
        // Reserves 70dp below the last row so the button does not cover it; left and right padding
        // are forced to zero.
        final int buttonSize = (int) DpVisitor.toPixels(getContext(), 70F);
        recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, buttonSize);
        newConversationButton.setVisibility(VISIBLE);
    }

    void hideNewConversationButton() {
        // The bottom padding is cleared, so padding added by showNewConversationButton is removed.
        recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, 0);
        newConversationButton.setVisibility(GONE);
    }

    /**
     * Compares the last visible position with the last adapter index. With 20 items and row 12 as
     * the last visible one, 12 < 19 gives true; with row 19 visible it gives false. An empty list
     * gives NO_POSITION (-1) < -1, which is false. A missing layout manager or adapter also gives
     * false.
     */
    public boolean hasHiddenItemsBelow() {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return layoutManager != null && adapter != null && layoutManager.findLastVisibleItemPosition() < adapter.getItemCount() - 1;
    }
}
