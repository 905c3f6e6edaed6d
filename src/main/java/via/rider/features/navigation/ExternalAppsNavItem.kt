/*
 * Destination that AppLauncher opens from a package name and a web address.
 */
package via.rider.features.navigation

data class ExternalAppsNavItem(
    val packageName: String?,
    val webUrl: String?
) : NavItem()
