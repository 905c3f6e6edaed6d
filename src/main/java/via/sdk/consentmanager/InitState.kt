/*
 * Progress flags for one `init` run; `ConsentManager` sets each flag through a copy as its step
 * finishes.
 */
package via.sdk.consentmanager

data class InitState(
    val defaultsLoaded : Boolean = false,
    val offlineOverridesLoaded: Boolean = false,
    val onlineOverridesLoaded: Boolean = false,
    val onlineOverridesLoadFailed: Boolean = false,
    val overridesDisabled: Boolean = false,
)
