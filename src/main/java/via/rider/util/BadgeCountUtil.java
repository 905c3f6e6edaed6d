package via.rider.util;

import com.leanplum.LeanplumInbox;

import via.rider.ViaRiderApplication;
import via.rider.analytics.leanplum.LeanplumInboxProvider;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.MenuBadgeRepository;

/**
 * Unread inbox message count for the menu badge: read from the inbox, kept in MenuBadgeRepository.
 */
public class BadgeCountUtil {

    private static LocalRiderConfigurationRepository configurationRepository;

    public static void init(LocalRiderConfigurationRepository riderConfigurationRepository) {
        configurationRepository = riderConfigurationRepository;
    }

    /**
     * Unread messages of the inbox now; 0 when the inbox is not available for this user.
     */
    public static int getBadgeCount() {
        LeanplumInbox inbox = LeanplumInboxProvider.get().getInbox();
        return inbox != null ? inbox.unreadCount() : 0;
    }

    public static void updateBadgeCount(int count) {
        MenuBadgeRepository.getInstance(ViaRiderApplication.getInstance()).setInboxMessagesCount(count);
    }

    /**
     * The last stored unread count; 0 while the inbox is disabled.
     */
    public static int getUnreadCount() {
        if (configurationRepository != null && !configurationRepository.isInboxEnabled()) {
            return 0;
        }
        return MenuBadgeRepository.getInstance(ViaRiderApplication.getInstance()).getInboxMessagesCount();
    }
}
