/*
 * Bundles drawer and sheet states into a single comparable value and derives the two flags used to
 * hide views.
 */
package via.rider.features.common.accessibility

import via.rider.features.common.drawer.DrawerScreen

data class DrawersStatesForAccessibility(
    val bottomSheetState: Int,
    val mainDrawerY: Int,
    val drawerScreen: DrawerScreen,
    val isAlertDrawerShown: Boolean
) {
    /**
     * Every screen other than Basic enables below-drawer hiding.
     */
    val isNotInitialScreen = drawerScreen !is DrawerScreen.Basic
    // Is it blocked interaction or modal shown now?
    val isModalOrAlertShown = drawerScreen is DrawerScreen.Modal || isAlertDrawerShown
}
