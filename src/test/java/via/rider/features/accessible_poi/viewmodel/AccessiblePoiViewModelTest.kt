/*
 * Builds POI entities with a given accessibility status and info URL, feeds them one after another
 * into one StationAccessibilityViewModel and reads back its icon resource, icon visibility and
 * link visibility. Each test reuses a single view model, so each update must replace what the one
 * before it set.
 */
package via.rider.features.accessible_poi.viewmodel

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ridewithvia.mts.maricopamet.R
import via.rider.frontend.entity.location.poi.StationAccessibilityStatus
import via.rider.repository.entities.PoiEntity

/**
 * The POI selection view's accessibility indicator, read as its binding reads the view model it is
 * given (PoiSelectionView hands it a StationAccessibilityViewModel): status icon, info link, hiding.
 */
@RunWith(RobolectricTestRunner::class)
class AccessiblePoiViewModelTest {
    /**
     * Only the status and URL are set on an otherwise default entity, so these two fields alone
     * decide what the view model shows.
     */
    private fun poi(status: StationAccessibilityStatus?, url: String?) =
        PoiEntity().apply { setAccessibilityStatus(status); setAccessibilityURL(url) }

    @Test
    fun partialStationShowsInaccessibleIconAndInfoLink() {
        val viewModel = StationAccessibilityViewModel()
        viewModel.updateAccessibility(poi(StationAccessibilityStatus.PARTIAL_ACCESSIBILITY, "https://example.invalid/a"))
        assertEquals(R.drawable.ic_inaccessible_status, viewModel.getIconResId().value)
        assertEquals(View.VISIBLE, viewModel.getIconVisibility().value)
        assertEquals(View.VISIBLE, viewModel.getLinkVisibility().value)

        // With no accessibility and no URL, the icon stays the inaccessible one and the link is
        // hidden.
        viewModel.updateAccessibility(poi(StationAccessibilityStatus.NO_ACCESSIBILITY, null))
        assertEquals(R.drawable.ic_inaccessible_status, viewModel.getIconResId().value)
        assertEquals(View.GONE, viewModel.getLinkVisibility().value)
    }

    @Test
    fun accessibleStationHasNoInfoLinkAndUnknownStatusHidesAll() {
        val viewModel = StationAccessibilityViewModel()
        // A URL is passed here, so the hidden link shows that a fully accessible station drops the
        // link even when a URL is present.
        viewModel.updateAccessibility(poi(StationAccessibilityStatus.ACCESSIBLE, "https://example.invalid/a"))
        assertEquals(R.drawable.ic_accessible_status, viewModel.getIconResId().value)
        assertEquals(View.VISIBLE, viewModel.getIconVisibility().value)
        assertEquals(View.GONE, viewModel.getLinkVisibility().value)

        // With neither status nor URL, both visibilities are checked and the icon id is not.
        viewModel.updateAccessibility(poi(null, null))
        assertEquals(View.GONE, viewModel.getIconVisibility().value)
        assertEquals(View.GONE, viewModel.getLinkVisibility().value)
    }
}
