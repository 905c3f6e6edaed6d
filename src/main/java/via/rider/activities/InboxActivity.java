/*
 * Shows the inbox's messages in a RecyclerView and redraws them whenever the inbox reports a
 * change. Every redraw fetches a fresh copy of the message list and toggles the empty note on its
 * size. A change handler is registered in onCreate and removed in onDestroy. Clicking a message or
 * its call to action marks it read; dismissing removes it.
 */
package via.rider.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leanplum.LeanplumInbox;
import com.leanplum.LeanplumInboxMessage;
import com.leanplum.callbacks.InboxChangedCallback;

import java.util.ArrayList;

import ridewithvia.mts.maricopamet.R;
import via.rider.adapters.InboxAdapter;
import via.rider.analytics.leanplum.LeanplumInboxProvider;

/**
 * The rider's message inbox: the inbox's messages, newest first, or a note that there are none.
 */
public class InboxActivity extends InboxInjectingActivity implements InboxAdapter.InboxItemListener {

    private InboxAdapter adapter;
    private LeanplumInbox inbox;
    /**
     * Kept so onDestroy can unregister exactly the handler that was added.
     */
    private InboxChangedCallback changedHandler;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_inbox;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected String getToolbarTitleOverride() {
        return "via.rider.repository.INBOX_TOOLBAR_TITLE";
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No inbox when the inbox's user is not this rider; the list is empty then.
        inbox = LeanplumInboxProvider.get().getInbox();
        RecyclerView list = findViewById(R.id.rvInbox);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the current messages; the showMessages call at the end of
        // onCreate then sets the empty note.
        adapter = new InboxAdapter(this, messages(), this);
        list.setAdapter(adapter);
        if (inbox != null) {
            changedHandler = new InboxChangedCallback() {
                @Override
                public void inboxChanged() {
                    // Posted to the UI thread because showMessages touches views.
                    runOnUiThread(() -> showMessages());
                }
            };
            inbox.addChangedHandler(changedHandler);
        }
        showMessages();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the inbox from calling back into a destroyed activity.
        if (inbox != null && changedHandler != null) {
            inbox.removeChangedHandler(changedHandler);
            changedHandler = null;
        }
        super.onDestroy();
    }

    private ArrayList<LeanplumInboxMessage> messages() {
        // A new list each call, so the adapter never holds the inbox's own collection; it is empty
        // when there is no inbox.
        return inbox != null ? new ArrayList<>(inbox.allMessages()) : new ArrayList<>();
    }

    private void showMessages() {
        adapter.setMessages(messages());
        // The empty note follows the adapter's count after each refresh.
        findViewById(R.id.tvInboxEmpty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMessageClicked(LeanplumInboxMessage message) {
        // Marking the message read and redrawing shows its new state at once, without waiting for
        // the change callback.
        message.read();
        showMessages();
    }

    @Override
    public void onDismissClicked(LeanplumInboxMessage message) {
        // After the removal the fresh copy no longer contains the message, so the redraw drops it.
        message.remove();
        showMessages();
    }

    @Override
    public void onCtaClicked(LeanplumInboxMessage message) {
        // A call-to-action click has the same effect here as a plain click: the message is marked
        // read and the list redrawn.
        message.read();
        showMessages();
    }
}
