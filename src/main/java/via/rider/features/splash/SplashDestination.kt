/*
 * The closed set of splash routes: home, with an optional sub-service flow type, or login, with a
 * data-ready flag. Either route may carry an exception.
 */
package via.rider.features.splash

import via.rider.features.splash.usecase.SubServiceFlowType

sealed class SplashDestination {
    data class HomeScreen(
        val subServiceFlowType: SubServiceFlowType? = null,
        val exception: Exception? = null,
    ) : SplashDestination()


    data class LoginScreen(
        val isDataReady: Boolean,
        val exception: Exception? = null,
    ) : SplashDestination()
}
