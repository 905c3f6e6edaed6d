package via.rider.activities

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.common.drawer.AnnouncementScreen
import via.rider.features.common.drawer.DrawerScreen

class DrawerVisibilityMapCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Pair<DrawerScreen, AnnouncementScreen?>> {
    override suspend fun emit(value: Pair<DrawerScreen, AnnouncementScreen?>) {
        val (state, announcement) = value
        // The hidden drawer is the plain Basic screen (see DrawerRouter.hideDrawer); INVISIBLE keeps the container's
        // layout space, unlike GONE.
        collector.emit(if (state.javaClass == DrawerScreen.Basic::class.java && announcement == null) View.INVISIBLE else View.VISIBLE)
    }
}
