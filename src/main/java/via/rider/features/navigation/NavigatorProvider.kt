/*
 * Hands out a new, stateless NavItemNavigator on each call.
 */
package via.rider.features.navigation

class NavigatorProvider {
  fun getNavigator() = NavItemNavigator()
}
