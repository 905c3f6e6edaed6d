/*
 * Maps drawer screen and announcement pairs to View visibility Ints through
 * DrawerVisibilityMapCollector: INVISIBLE only for an exactly Basic screen without announcement,
 * otherwise VISIBLE.
 */
package via.rider.activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.common.drawer.AnnouncementScreen
import via.rider.features.common.drawer.DrawerScreen

class MapActivityExtUpdateDrawerContainerVisibilityInvokeSuspendInlinedMapClosure1x1(
    private val source: Flow<Pair<DrawerScreen, AnnouncementScreen?>>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) = source.collect(DrawerVisibilityMapCollector(collector))
}
