/*
 * Exercises the draggable drawer with a swipeable state the test holds on to. showDrawer composes
 * the drawer starting collapsed, captures the remembered state and coroutine scope into fields,
 * and records every height the drawer reports. moveTo animates the state from that scope and then
 * idles the host, so the assertions read the settled state. The expandable configuration passed in
 * decides which states the drawer can reach.
 */
package com.pelvevan.design_system.atom

import android.app.Application
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ComposeHost
import com.pelvevan.design_system.TestDesignSystemInput
import com.pelvevan.design_system.ViaTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalMaterialApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlexDrawerTest {

    private val host = ComposeHost()

    @After
    fun closeHost() = host.close()
    /**
     * Every onHeightChange value is appended in order, so last() is the most recent report.
     */
    private val heights = mutableListOf<Int>()
    /**
     * Assigned during composition in showDrawer; reading it before showDrawer has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var state: SwipeableState<ExpandedType>
    private lateinit var scope: CoroutineScope

    private fun showDrawer(configuration: List<ExpandedType>) {
        host.setContent {
            ViaTheme(designSystemModuleInput = TestDesignSystemInput) {
                state = rememberSwipeableState(ExpandedType.Collapsed)
                scope = rememberCoroutineScope()
                PlexDrawer(
                    drawerContent = { Text("Trip details") },
                    draggableDrawerSettings = DraggableDrawerSettings(
                        additionalVisibilityHeight = 120.dp,
                        startWithCollapsedState = true,
                        expandableConfiguration = configuration,
                    ),
                    swipableState = state,
                    onHeightChange = { heights += it },
                )
            }
        }
    }

    private fun moveTo(target: ExpandedType) {
        // animateTo suspends, so it is launched in the composition's scope. The host then idles so
        // the animation can finish before the caller checks the state.
        scope.launch { state.animateTo(target) }
        host.idle(60)
    }

    @Test
    fun expandsAndCollapsesReportingTheDrawerHeightEachTime() {
        showDrawer(DraggableDrawerDefaults.expandedAndCollapsed)
        val collapsedHeight = heights.last()
        // Expanding must lower the offset and raise the reported height. Collapsing again must
        // restore both, the offset within half a unit since it is a float reached by animation.
        val collapsedOffset = state.offset.value

        moveTo(ExpandedType.Expanded)
        assertEquals(ExpandedType.Expanded, state.currentValue)
        assertTrue(heights.last() > collapsedHeight)
        assertTrue(state.offset.value < collapsedOffset)

        moveTo(ExpandedType.Collapsed)
        assertEquals(ExpandedType.Collapsed, state.currentValue)
        assertEquals(collapsedHeight, heights.last())
        assertEquals(collapsedOffset, state.offset.value, 0.5f)
    }

    @Test
    fun aStateLeftOutOfTheConfigurationIsNeverReached() {
        // With collapsedOnly the Expanded state is left out, so animateTo cannot settle there and
        // the state stays Collapsed.
        showDrawer(DraggableDrawerDefaults.collapsedOnly)

        moveTo(ExpandedType.Expanded)

        assertEquals(ExpandedType.Collapsed, state.currentValue)
    }
}
