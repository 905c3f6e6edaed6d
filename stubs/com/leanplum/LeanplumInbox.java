// Stand-in for the Leanplum SDK (com.leanplum, not served by the registry). No Leanplum server is
// reached: variables keep their defaults, the inbox stays empty, and actions never arrive.
package com.leanplum;

import com.leanplum.callbacks.InboxChangedCallback;

import java.util.ArrayList;
import java.util.List;

/** The app inbox: empty, since no messages are ever downloaded. */
public class LeanplumInbox {
    private final List<InboxChangedCallback> changedHandlers = new ArrayList<>();

    public synchronized void addChangedHandler(InboxChangedCallback handler) {
        changedHandlers.add(handler);
    }

    /** The messages: none, since none are downloaded. */
    public synchronized List<LeanplumInboxMessage> allMessages() {
        return new ArrayList<>();
    }

    /** Unread messages: none, since the inbox holds none. */
    public int unreadCount() {
        return 0;
    }

}
