// Stand-in for the Leanplum SDK (com.leanplum, not served by the registry). No Leanplum server is
// reached: variables keep their defaults, the inbox gets only the messages that pushes announce, and
// actions never arrive.
package com.leanplum.callbacks;

public abstract class InboxChangedCallback {
    public abstract void inboxChanged();
}
