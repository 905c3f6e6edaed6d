// Stand-in for the Leanplum SDK (com.leanplum, not served by the registry). No Leanplum server is
// reached: variables keep their defaults, the inbox gets only the messages that pushes announce, and
// actions never arrive.
package com.leanplum;

import com.leanplum.callbacks.InboxChangedCallback;

import java.util.ArrayList;
import java.util.List;

/** The app inbox: the messages that content syncs brought from Leanplum's server. */
public class LeanplumInbox {
    private final List<InboxChangedCallback> changedHandlers = new ArrayList<>();
    /** The messages that Leanplum's server holds for this device and the next sync brings. */
    private final List<LeanplumInboxMessage> held = new ArrayList<>();
    private final List<LeanplumInboxMessage> messages = new ArrayList<>();

    public synchronized void addChangedHandler(InboxChangedCallback handler) {
        changedHandlers.add(handler);
    }

    public synchronized void removeChangedHandler(InboxChangedCallback handler) {
        changedHandlers.remove(handler);
    }

    /** The messages synced so far, less the removed ones. */
    public synchronized List<LeanplumInboxMessage> allMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int unreadCount() {
        int unread = 0;
        for (LeanplumInboxMessage message : messages) {
            unread += message.isRead() ? 0 : 1;
        }
        return unread;
    }

    synchronized void hold(LeanplumInboxMessage message) {
        held.add(message);
    }

    /** A content sync: the held messages arrive, and the change handlers run if any did. */
    void downloadMessages() {
        synchronized (this) {
            if (held.isEmpty()) {
                return;
            }
            messages.addAll(held);
            held.clear();
        }
        triggerChanged();
    }

    void remove(LeanplumInboxMessage message) {
        synchronized (this) {
            messages.remove(message);
        }
        triggerChanged();
    }

    void triggerChanged() {
        List<InboxChangedCallback> handlers;
        synchronized (this) {
            handlers = new ArrayList<>(changedHandlers);
        }
        for (InboxChangedCallback handler : handlers) {
            handler.inboxChanged();
        }
    }
}
