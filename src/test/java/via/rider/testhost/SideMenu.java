package via.rider.testhost;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;

import ridewithvia.mts.maricopamet.R;
import via.rider.components.dynamicmenu.MenuItemView;

/**
 * The home screen's side menu, as a rider uses it: the toolbar's menu button opens it, and a tap on
 * a row's label selects the item.
 */
public final class SideMenu {
    private SideMenu() {
    }

    /** Opens the side menu with the toolbar's menu button, as a rider does; returns the menu. */
    public static View open(Activity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        View menuButton = Screen.withDescription(home.getWindow().getDecorView(), home.getString(R.string.toolbar_menu_button));
        assertNotNull("the toolbar shows its menu button", menuButton);
        Screen.tap(menuButton);
        slide(drawer);
        assertTrue("the side menu opens", drawer.isDrawerOpen(GravityCompat.START));
        return home.findViewById(R.id.menuDrawer);
    }

    /** Taps the menu row with the label (opening the menu first, if it is closed). */
    public static void tap(Activity home, String label) {
        boolean open = ((DrawerLayout) home.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START);
        View row = AppLauncher.findText(open ? home.findViewById(R.id.menuDrawer) : open(home), label);
        assertNotNull("the side menu shows " + label, row);
        while (!(row instanceof MenuItemView)) {
            row = (View) row.getParent();
        }
        Screen.scrollTo(row);
        Screen.tap(row);
        idle();
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The host draws no frames; a device's frames run the drawer's slide (its computeScroll). */
    private static void slide(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        idle();
    }
}
