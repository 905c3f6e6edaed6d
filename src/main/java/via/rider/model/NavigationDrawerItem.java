/*
 * Defines the fixed set of navigation drawer entries. Each entry bundles a type string, an icon
 * drawable resource, a preference key for its toolbar title, the id of its drawer view and a title
 * text color. Resource ids come from the app's generated R class, and -1 marks an absent icon,
 * view or color. convertType maps an incoming type string back to its constant, and the getters
 * expose each value to the code that builds the drawer.
 */
package via.rider.model;

import java.io.Serializable;
import java.util.Locale;

import ridewithvia.mts.maricopamet.R;

public enum NavigationDrawerItem implements Serializable {

    /**
     * EDIT_PROFILE has no icon, title key or view id; -1 and null mark each absence, so callers
     * must check these values before using them as resources.
     */
    EDIT_PROFILE("edit_profile", -1, null, -1, -1),
    INBOX("inbox", R.drawable.ic_menu_inbox, "via.rider.repository.INBOX_TOOLBAR_TITLE", R.id.drawer_inbox_btn, -1),
    VIAPASS("viapass", R.drawable.ic_menu_via_pass, "via.rider.repository.VIAPASS_TOOLBAR_TITLE", R.id.drawer_via_pass_btn, -1),
    RIDE_CREDIT("ride_credit", R.drawable.ic_menu_ride_credit, "via.rider.repository.RIDE_CREDIT_TOOLBAR_TITLE", R.id.drawer_ridecredits_btn, -1),
    BILLING("billing", R.drawable.ic_menu_billing, "via.rider.repository.BILLING_TOOLBAR_TITLE", R.id.drawer_billing_btn, -1),
    SCHEDULED_RIDES("scheduled_rides", R.drawable.ic_menu_next_rides, "via.rider.repository.MY_NEXT_JOURNEYS_TOOLBAR_TITLE", R.id.drawer_my_next_journeys_btn, -1),
    RIDE_HISTORY("ride_history", R.drawable.ic_menu_history, "via.rider.repository.HISTORY_TOOLBAR_TITLE", R.id.drawer_history_btn, -1),
    FAVORITES("favorites", R.drawable.ic_menu_favorites,"via.rider.repository.FAVORITES_TOOLBAR_TITLE", R.id.drawer_favorites_btn, -1),
    PROMO_CODES("promo_codes", R.drawable.ic_menu_promo_codes, "via.rider.repository.PROMO_CODES_TOOLBAR_TITLE", R.id.drawer_promocodes_btn, -1),
    FREE_RIDES("free_rides", R.drawable.ic_menu_free_rides, "via.rider.repository.SHARE_TOOLBAR_TITLE", R.id.drawer_free_rides_btn, -1),
    SHARE("share", R.drawable.ic_menu_invite_friends_gift, "via.rider.repository.SHARE_TOOLBAR_TITLE",
            R.id.drawer_share_btn, -1),
    FEEDBACK("feedback", R.drawable.ic_menu_send_feedback, null, R.id.rlDrawerFeedbackBtn, -1),
    EXTERNAL_APP_LINK("external_app_link", R.drawable.ic_menu_external_app, null, -1, -1),
    URL("url", R.drawable.ic_menu_external_link, null, -1, -1),
    HELP_CENTER("help_center", R.drawable.ic_menu_help_center, "via.rider.repository.HELP_CENTER_TOOLBAR_TITLE", R.id.rlDrawerHelpCenterBtn, -1),
    /**
     * CONTACT_US reuses HELP_CENTER's icon, title key and view id, so the two entries point at one
     * drawer view.
     */
    CONTACT_US("contact_us", R.drawable.ic_menu_help_center, "via.rider.repository.HELP_CENTER_TOOLBAR_TITLE", R.id.rlDrawerHelpCenterBtn, -1),
    TICKETS("tickets", R.drawable.ic_menu_tickets, "via.rider.repository.TICKETS_TOOLBAR_TITLE", R.id.rlDrawerTicketsBtn, -1),
    CONCESSION_VISUALIZATION("concessions", R.drawable.ic_menu_concessions, "via.rider.repository.CONCESSIONS_TOOLBAR_TITLE", R.id.rlDrawerConcessionssBtn, -1),
    WEB_TICKETS("web_rider_tickets", R.drawable.ic_menu_tickets, "via.rider.repository.WEB_TICKETS_TOOLBAR_TITLE", R.id.rlDrawerWebTicketsBtn, -1),
    PURCHASE_WEB_TICKETS("web_purchase_tickets", R.drawable.ic_card_cash_dark, "via.rider.repository.PURCHASE_WEB_TICKETS_TOOLBAR_TITLE", R.id.rlDrawerPurchaseWebTicketsBtn, -1),
    SCAN_TICKET("scan_ticket", R.drawable.ic_menu_scan_ticket, "via.rider.repository.SCAN_TICKET_TOOLBAR_TITLE", R.id.rlDrawerScanTicketBtn, -1),
    /**
     * MANUAL_TICKET shares SCAN_TICKET's view id but has its own icon and title key.
     */
    MANUAL_TICKET("add_ticket", R.drawable.ic_menu_add_ticket, "via.rider.repository.ADD_WEB_TICKETS_TOOLBAR_TITLE", R.id.rlDrawerScanTicketBtn, -1),
    DEBUG_SETTINGS("debug_settings", R.drawable.ic_settings, "", R.id.rlDrawerDebugSettingsBtn, -1);

    /**
     * Type string that convertType matches against; every constant's value is already lower case,
     * and no value repeats.
     */
    private final String mType;
    private final int mDrawableId;
    /**
     * Key naming the stored toolbar title; it is null for EDIT_PROFILE, FEEDBACK,
     * EXTERNAL_APP_LINK and URL.
     */
    private final String mTitlePrefKey;
    private final int mViewId;
    /**
     * Every constant passes -1 here, so getTitleTextColorId yields -1 for all items.
     */
    private final int mTitleTextColor;

    NavigationDrawerItem(String type, int drawableId, String titlePrefKey, int viewId, int titleTextColor) {
        mType = type;
        mDrawableId = drawableId;
        mTitlePrefKey = titlePrefKey;
        mViewId = viewId;
        mTitleTextColor = titleTextColor;
    }

    /**
     * Scans values() in declaration order and returns the constant whose type equals the argument,
     * or null when none does, including for a null argument. Only the stored type is lowered, so
     * the argument must already be lower case: 'inbox' gives INBOX, while 'Inbox' gives null.
     */
    public static NavigationDrawerItem convertType(String type) {
        for (NavigationDrawerItem item : NavigationDrawerItem.values()) {
            if (item.getType().toLowerCase(Locale.US).equals(type))
                return item;
        }

        return null;
    }

    public int getIconDrawableId() {
        return mDrawableId;
    }

    public String getTitlePrefKey() {
        return mTitlePrefKey;
    }

    public int getTitleTextColorId() {
        return mTitleTextColor;
    }

    public String getType() {
        return mType;
    }

    public int getViewId() {
        return mViewId;
    }
}
