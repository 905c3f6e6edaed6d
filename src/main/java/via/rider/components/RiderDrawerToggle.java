/*
 * Extends the action-bar drawer toggle so that opening and closing the debug or main menu drawer
 * is reported to NavDrawerManager. Opening the main menu also logs an analytics event, and the
 * keyboard is hidden whenever a drawer starts settling. The constructor casts the activity to
 * ViaRiderBaseActivity, so any other Activity type throws ClassCastException. The configuration
 * repository is read once from that activity.
 */
package via.rider.components;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.ViaRiderBaseActivity;
import via.rider.features.navigation_drawer.NavDrawerManager;
import via.rider.features.navigation_drawer.NavDrawerState;
import via.rider.features.navigation_drawer.NavDrawerType;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.BadgeCountUtil;

public class RiderDrawerToggle extends ActionBarDrawerToggle {
    private static final ViaLogger logger = ViaLogger.getLogger(RiderDrawerToggle.class);
    private final NavDrawerManager drawerManager;
    private final LocalRiderConfigurationRepository configRepository;
    private final ViaRiderBaseActivity activity;

    public RiderDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes, NavDrawerManager drawerManager) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = (ViaRiderBaseActivity) activity;
        this.configRepository = this.activity.getLocalRiderConfigRepository();
        this.drawerManager = drawerManager;
    }

    /**
     * Drawers are told apart by view id, so a drawer with any other id triggers no notification.
     */
    private boolean isDebugDrawer(View drawerView) {
        return drawerView.getId() == R.id.debugDrawer;
    }

    private boolean isMenuDrawer(View drawerView) {
        return drawerView.getId() == R.id.menuDrawer;
    }

    /**
     * Unread counts are added only when the inbox is enabled; for example, 3 unread gives "Yes"
     * and "3", and 0 gives "No" and "0". Any exception is swallowed, so an analytics failure never
     * interrupts opening the drawer.
     */
    private void logMenuOpen() {
        try {
            Map<String, String> map = new HashMap<>();
            //INBOX_CHECK
            if(configRepository.isInboxEnabled()) {
                int unreadCount = BadgeCountUtil.getUnreadCount();
                map.put("is_unread_msgs", unreadCount > 0 ? "Yes" : "No");
                map.put("num_unread_msgs", String.valueOf(unreadCount));
                logger.debug("INBOX_CHECK, MPARTICLE_EVENT_MENU_OPEN = " + unreadCount);
            }

            map.put("menu_state", configRepository.getMenuStateForAnalytics());
            map.put("menu_items_list", TextUtils.join(",", configRepository.getMenuItemList()));

            AnalyticsLogger.logCustomProperty("Open Menu", MParticle.EventType.Other, map);
        } catch (Exception e) {
            // analytics failures are ignored
        }
    }

    /**
     * Reports DRAGGING when disabling the indicator and IDLE when enabling it. Neither is
     * SETTLING, so this path never hides the keyboard. syncState then redraws the indicator.
     */
    public void syncIndicator(boolean indicatorEnabled) {
        onDrawerStateChanged(!indicatorEnabled ? DrawerLayout.STATE_DRAGGING : DrawerLayout.STATE_IDLE);
        setDrawerIndicatorEnabled(indicatorEnabled);

        // sync the drawer indicator with the the drawer state
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (isDebugDrawer(drawerView)) {
            drawerManager.navDrawerStateChanged(NavDrawerType.DEBUG, NavDrawerState.CLOSED);
        }

        if (isMenuDrawer(drawerView)) {
            drawerManager.navDrawerStateChanged(NavDrawerType.MAIN, NavDrawerState.CLOSED);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The superclass runs first so the indicator updates before the manager is notified.
        super.onDrawerOpened(drawerView);
        if (isDebugDrawer(drawerView)) {
            drawerManager.navDrawerStateChanged(NavDrawerType.DEBUG, NavDrawerState.OPEN);
        }

        if (isMenuDrawer(drawerView)) {
            drawerManager.navDrawerStateChanged(NavDrawerType.MAIN, NavDrawerState.OPEN);
            if (activity != null) {
                // The analytics event is sent only for the main menu drawer.
                logMenuOpen();
            }
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);

        // SETTLING occurs during both the opening and the closing animations, so the keyboard is
        // hidden in either direction.
        if (newState == DrawerLayout.STATE_SETTLING) {
            KeyboardUtils.hideKeyboard(activity);
        }
    }
}
