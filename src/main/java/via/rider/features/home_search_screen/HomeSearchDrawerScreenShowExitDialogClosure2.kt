/*
 * An action that does nothing, for callers that need an empty callback.
 */
package via.rider.features.home_search_screen

internal object HomeSearchDrawerScreenShowExitDialogClosure2 : () -> Unit {
    override fun invoke() {}
}
