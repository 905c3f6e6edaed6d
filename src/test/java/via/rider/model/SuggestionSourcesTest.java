/*
 * Checks how SuggestionSources maps a SuggestionType to the LocationSource2 that analytics report.
 * It has two mappings, toSource and toSourceByType, and these can disagree for the same type.
 */
package via.rider.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The selection source that the pick-up/drop-off analytics report for a chosen suggestion.
 */
public class SuggestionSourcesTest {

    @Test
    public void addressPickedDirectlyIsAMapPinButListedAsRecent() {
        assertEquals(LocationSource2.MapPin.INSTANCE, SuggestionSources.INSTANCE.toSource(SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT));
        // For the same address type, toSourceByType gives Recent while toSource gives MapPin.
        assertEquals(LocationSource2.Recent.INSTANCE, SuggestionSources.INSTANCE.toSourceByType(SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT));
    }

    @Test
    public void favoriteOfUnknownKindReportsFavorites() {
        LocationSource2 source = SuggestionSources.INSTANCE.toSource(SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT);

        // The -1 in the expected value is compared through equality with the Favorites value that
        // toSource returns.
        assertEquals(new LocationSource2.Favorites(-1), source);
        assertEquals("favorites", source.getAnalyticsName());
    }

    @Test
    public void missingTypeIsNotAvailable() {
        // A null type does not throw; it gets a source whose analytics name is "N/A".
        assertEquals("N/A", SuggestionSources.INSTANCE.toSource(null).getAnalyticsName());
    }
}
