package via.rider.viewmodel

import android.location.Location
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
import via.rider.features.zoom_button.model.DisabledZoomState
import via.rider.features.zoom_button.model.IdleZoomButtonModel
import via.rider.statemachine.viewaction.HeightCalculationPayload
import via.smvvm.ViewAction

@RunWith(RobolectricTestRunner::class)
class IdleViewModelTest {

    private val viewModel = IdleViewModel(ApplicationProvider.getApplicationContext())

    @Test
    fun calculateHeightViewAsksTheScreenToReserveTheGivenHeight() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var action: ViewAction? = null
        viewModel.observeViewActions(activity) { action = it }

        viewModel.calculateHeightView(240)

        assertEquals("calculate_height_view_action", action?.type)
        val payload = action?.payload as HeightCalculationPayload
        assertEquals(240, payload.height)
        assertTrue(payload.useGivenHeight())
    }

    @Test
    fun theCurrentLocationZoomButtonIsEnabledOnlyWithAKnownLocation() = runBlocking {
        viewModel.onLocationUpdated(Location("test").apply { latitude = 32.08; longitude = 34.78 }, null)
        assertTrue(viewModel.observeZoomEvents()!!.first() is IdleZoomButtonModel)

        viewModel.onLocationUpdated(null, null)
        assertEquals(DisabledZoomState, viewModel.observeZoomEvents()!!.first())
    }
}
