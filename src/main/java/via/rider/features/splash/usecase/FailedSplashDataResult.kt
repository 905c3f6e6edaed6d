/*
 * A singleton subtype of SubServiceFlowBase with no fields, so every reference is the same
 * instance.
 */
package via.rider.features.splash.usecase

data object FailedSplashDataResult : SubServiceFlowBase()
