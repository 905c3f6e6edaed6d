/*
 * Sealed base for destinations, and NavItemNavigator dispatches on its concrete subclasses.
 */
package via.rider.features.navigation

sealed class NavItem
