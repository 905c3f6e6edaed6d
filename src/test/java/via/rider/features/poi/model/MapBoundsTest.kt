package via.rider.features.poi.model

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The visible map area is sent to the POI service as a west,south,east,north box.
 */
@RunWith(RobolectricTestRunner::class)
class MapBoundsTest {

    @Test
    fun visibleAreaBecomesWestSouthEastNorthBox() {
        val visibleArea = LatLngBounds(LatLng(33.3, -112.1), LatLng(33.5, -111.9))

        assertEquals("-112.1,33.3,-111.9,33.5", MapBounds.fromLatLngBounds(visibleArea).toBboxString())
    }
}
