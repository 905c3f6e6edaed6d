package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import ridewithvia.mts.maricopamet.R;

import via.rider.managers.ConfigManager;

/**
 * Custom implementation of {@link DrawerLayout} that defines the status bar color.
 */
public class ViaDrawerLayout extends DrawerLayout {
    public ViaDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initStatusBarColor();
    }

    /**
     * Sets the status bar color from the {@code colorPrimary} color resource.
     */
    private void initStatusBarColor() {
        // Uses the deprecated single-argument getColor, so the theme is not applied to the color.
        setStatusBarBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    public boolean isStartDrawerOpen() {
        return isDrawerOpen(Gravity.START);
    }

    public void toggleStartDrawer(boolean checkKioskMode) {

        // Does not toggle the drawer when Kiosk Mode is enabled.
        if (checkKioskMode && ConfigManager.KioskModeConfig.isKioskModeEnabled()) {
            return;
        }

        if (isStartDrawerOpen()) {
            closeDrawer(Gravity.START);
        } else {
            openDrawer(Gravity.START);
        }
    }

    // Locks the drawer closed unless enabled.
    public void setStartDrawerLocked(boolean enabled) {
        // false locks it closed; true unlocks it.
        setDrawerLockMode(!enabled ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
