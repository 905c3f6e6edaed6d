/*
 * Visibility predicate for set on map: true only while the drawer is expanded and TalkBack is off.
 */
package via.rider.features.home_search_screen

import androidx.compose.runtime.State

internal class HomeSearchDrawerScreenContentIsSetOnMapVisibleClosure2x1(
    private val isTalkBackEnabled: Boolean,
    private val isDrawerExpanded: State<Boolean>
) : () -> Boolean {
    override fun invoke(): Boolean =
        isDrawerExpanded.value && !isTalkBackEnabled
}
