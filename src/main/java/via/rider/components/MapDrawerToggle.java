/*
 * Drawer toggle of the map screen that keeps the standard ActionBarDrawerToggle behaviour and,
 * after it, reports each opening or closing of the drawer to the NavDrawerManager as the MAIN
 * drawer becoming OPEN or CLOSED.
 */
package via.rider.components;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import via.rider.features.navigation_drawer.NavDrawerManager;
import via.rider.features.navigation_drawer.NavDrawerState;
import via.rider.features.navigation_drawer.NavDrawerType;

/**
 * Drawer toggle of the map screen; tells the NavDrawerManager each time the main drawer opens or
 * closes.
 */
public class MapDrawerToggle extends ActionBarDrawerToggle {

    private final NavDrawerManager navDrawerManager;

    public MapDrawerToggle(Activity activity, DrawerLayout drawerLayout,
                           @StringRes int openDrawerContentDescRes,
                           @StringRes int closeDrawerContentDescRes,
                           NavDrawerManager navDrawerManager) {
        // The two string resources are the content descriptions the toggle announces for opening
        // and closing the drawer.
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.navDrawerManager = navDrawerManager;
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // The superclass runs first, so the toggle's icon and description update before the
        // manager hears of the change.
        super.onDrawerOpened(drawerView);
        navDrawerManager.navDrawerStateChanged(NavDrawerType.MAIN, NavDrawerState.OPEN);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        super.onDrawerClosed(drawerView);
        navDrawerManager.navDrawerStateChanged(NavDrawerType.MAIN, NavDrawerState.CLOSED);
    }
}
