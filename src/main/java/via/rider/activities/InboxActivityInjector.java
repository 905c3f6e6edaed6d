package via.rider.activities;

/**
 * Members injector entry point for InboxActivity.
 */
public interface InboxActivityInjector {
    void injectInboxActivity(InboxActivity inboxActivity);
}
