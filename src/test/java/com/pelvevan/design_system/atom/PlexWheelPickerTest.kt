/*
 * Tests the simple wheel picker's selection reporting. showPicker composes six items, three rows
 * visible, with the selected index read from a Compose int state the test owns. Each
 * onItemSelected call is recorded as the index paired with whether a user scroll caused it.
 * Changing that state after composition plays the caller picking a new item.
 */
package com.pelvevan.design_system.atom

import android.app.Application
import androidx.compose.runtime.mutableIntStateOf
import com.pelvevan.design_system.ComposeHost
import com.pelvevan.design_system.TestDesignSystemInput
import com.pelvevan.design_system.ViaTheme
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlexWheelPickerTest {

    private val host = ComposeHost()

    @After
    fun closeHost() = host.close()
    /**
     * Starts at 2, so the first report after composition is expected to be 2 paired with false.
     */
    private val selected = mutableIntStateOf(2)
    private val reports = mutableListOf<Pair<Int, Boolean>>()

    private fun showPicker() {
        host.setContent {
            ViaTheme(designSystemModuleInput = TestDesignSystemInput) {
                PlexWheelPickerSimple(
                    selectedIndex = selected.intValue,
                    count = 6,
                    rowCount = 3,
                    onItemSelected = { index, userScroll -> reports += index to userScroll },
                    getItemText = { "Item $it" },
                    selectedItemContentDescription = { "Selected $it" },
                )
            }
        }
    }

    @Test
    fun reportsAndAnnouncesTheSelectedItem() {
        showPicker()

        assertEquals(2 to false, reports.last())
        // The selected row's content description is built from its item text: Item 2 gives
        // Selected Item 2.
        assertEquals(1, host.withDescription("Selected Item 2").size)
    }

    @Test
    fun aNewSelectionFromTheCallerScrollsToItAndIsReportedAsNotUserMade() {
        showPicker()

        selected.intValue = 5
        // idle lets the recomposition and the scroll to index 5 finish before reports is read.
        host.idle()

        assertEquals(5 to false, reports.last())
        assertEquals(1, host.withDescription("Selected Item 5").size)
    }
}
