/*
 * Drives IdleViewModel, built from the Robolectric application context, and checks what it
 * publishes. One test checks the view action asking the screen to reserve a height. The other
 * checks the zoom-button state and the current-location button visibility that follow a location
 * fix and a permission update. After each input the tests idle the main Looper so posted work has
 * run before the zoom flow or the visibility value is read.
 */
package via.rider.viewmodel

import android.location.Location
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import via.rider.features.zoom_button.model.DisabledZoomState
import via.rider.features.zoom_button.model.IdleZoomButtonModel
import via.rider.features.zoom_button.model.type.IdleZoomType
import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.viewaction.HeightCalculationPayload
import via.smvvm.ViewAction

@RunWith(RobolectricTestRunner::class)
class IdleViewModelTest {

    /**
     * JUnit creates the class anew for each test, so each test gets a fresh view model.
     */
    private val viewModel = IdleViewModel(ApplicationProvider.getApplicationContext())

    /** The timetable sheet hands its peek height; the map screen reserves exactly that height. */
    @Test
    fun calculateHeightViewAsksTheScreenToReserveTheGivenHeight() {
        // The set-up activity serves as the lifecycle owner for observeViewActions; the callback
        // keeps the last action it receives.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var action: ViewAction? = null
        viewModel.observeViewActions(activity) { action = it }

        viewModel.calculateHeightView(240)

        // The action is matched by its string type; the cast below throws ClassCastException if
        // the payload is of another class.
        assertEquals("calculate_height_view_action", action?.type)
        val payload = action?.payload as HeightCalculationPayload
        assertEquals(240, payload.height)
        assertTrue(payload.useGivenHeight())
    }

    /**
     * The map screen hands each location fix; the permission collector replays the provider's
     * latest location, which is unknown here.
     */
    @Test
    fun theCurrentLocationZoomButtonIsEnabledOnlyWithAKnownLocation() = runBlocking {
        // A fix at 32.08, 34.78 with a null second argument makes the location known. The first
        // zoom value is therefore a CURRENT_LOCATION button, and the location button animates in.
        viewModel.onLocationUpdated(Location("test").apply { latitude = 32.08; longitude = 34.78 }, null)
        shadowOf(Looper.getMainLooper()).idle()
        val zoom = viewModel.observeZoomEvents()!!.first()
        assertEquals(IdleZoomType.CURRENT_LOCATION, (zoom as IdleZoomButtonModel).getZoomType())
        assertEquals(AnimatedVisibility.ANIMATE_VISIBLE, viewModel.getCurrentLocationButtonVisibility().value)

        // After emit(true) the earlier fix no longer counts, so the state follows the latest
        // location rather than the first one seen.
        IdleViewModelPermissionCollector(viewModel).emit(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DisabledZoomState, viewModel.observeZoomEvents()!!.first())
        assertEquals(AnimatedVisibility.ANIMATE_GONE, viewModel.getCurrentLocationButtonVisibility().value)
    }
}
