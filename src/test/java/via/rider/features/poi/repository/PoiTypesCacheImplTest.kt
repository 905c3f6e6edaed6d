/*
 * Saves POI type configurations through a shared-preferences cache serialized with Gson, then
 * checks freshness, lookup by type id and which types a zoom level selects.
 */
package via.rider.features.poi.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.features.poi.entity.ViewType

/**
 * The POI types kept on the device decide which kinds of POI the map asks for at each zoom level.
 */
@RunWith(RobolectricTestRunner::class)
class PoiTypesCacheImplTest {

    /**
     * The id fills both the type id and the seventh constructor argument; only the zoom bounds
     * differ between types.
     */
    private fun type(id: String, min: Float?, max: Float) =
        PlaceTypeConfiguration(id, "icon", "outline", min, max, ViewType.SmallBubble, id, null, null)

    private fun cacheOf(vararg types: PlaceTypeConfiguration): PoiTypesCacheImpl {
        val prefs = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("poi_types_test", Context.MODE_PRIVATE)
        // saveTypes runs before the cache is returned, so each test starts from exactly the types
        // it passes.
        return PoiTypesCacheImpl(PoiTypesSharedPrefsCache(prefs, Gson())).apply { saveTypes(types.toList()) }
    }

    @Test
    fun savedTypesAreFreshAndKeyedByTypeId() {
        val cache = cacheOf(type("bus", 12f, 15f), type("hub", 10f, 12f))

        assertTrue(cache.isValid())
        assertEquals(setOf("bus", "hub"), cache.mapByTypeId().keys)
    }

    @Test
    fun zoomFilterIncludesTheMinimumExcludesTheMaximumAndSkipsTypesWithoutMinimum() {
        val cache = cacheOf(type("bus", 12f, 15f), type("hub", 10f, 12f), type("any", null, 20f))

        // At zoom 12, "bus" (12 to 15) is kept because the minimum is inclusive, "hub" (10 to 12)
        // is dropped because the maximum is exclusive, and "any" is dropped for its null minimum;
        // at 15 "bus" falls out at its maximum.
        assertEquals(listOf("bus"), cache.filterByZoom(12f).map { it.typeId })
        assertEquals(emptyList<String>(), cache.filterByZoom(15f).map { it.typeId })
    }
}
