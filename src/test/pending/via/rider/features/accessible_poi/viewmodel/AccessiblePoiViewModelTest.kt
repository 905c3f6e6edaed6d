package via.rider.features.accessible_poi.viewmodel

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ridewithvia.mts.maricopamet.R
import via.rider.frontend.entity.location.poi.StationAccessibilityStatus
import via.rider.repository.entities.PoiEntity

/** The POI selection view's accessibility indicator: status icon, info link, and hiding. */
@RunWith(RobolectricTestRunner::class)
class AccessiblePoiViewModelTest {
    private fun poi(status: StationAccessibilityStatus?, url: String?) =
        PoiEntity().apply { setAccessibilityStatus(status); setAccessibilityURL(url) }

    @Test
    fun partialStationShowsInaccessibleIconAndInfoLink() {
        val viewModel = AccessiblePoiViewModel()
        viewModel.updateAccessibility(poi(StationAccessibilityStatus.PARTIAL_ACCESSIBILITY, "https://example.invalid/a"))
        assertEquals(R.drawable.ic_inaccessible_status, viewModel.getImageSecondResource().value)
        assertEquals(View.VISIBLE, viewModel.getImageSecondVisibility().value)
        assertEquals(View.VISIBLE, viewModel.getImageFirstVisibility().value)
    }

    @Test
    fun accessibleStationHasNoInfoLinkAndUnknownStatusHidesAll() {
        val viewModel = AccessiblePoiViewModel()
        viewModel.updateAccessibility(poi(StationAccessibilityStatus.ACCESSIBLE, "https://example.invalid/a"))
        assertEquals(R.drawable.ic_accessible_status, viewModel.getImageSecondResource().value)
        assertEquals(View.GONE, viewModel.getImageFirstVisibility().value)

        viewModel.updateAccessibility(poi(null, null))
        assertEquals(View.GONE, viewModel.getImageSecondVisibility().value)
        assertEquals(View.GONE, viewModel.getImageFirstVisibility().value)
    }
}
