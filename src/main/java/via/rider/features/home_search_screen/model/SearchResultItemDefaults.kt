/*
 * Builds one fixed SearchResultItemUiModel from a favorite suggestion at coordinates 0,0 and
 * returns that same instance on every call.
 */
package via.rider.features.home_search_screen.model

import via.rider.model.SerializableFavorite
import via.rider.model.SerializableSuggestion

private val defaultItem =
    SearchResultItemUiModel(
        odlStateMachineModel =
            SerializableSuggestion(
                SerializableFavorite(
                    0.0,
                    0.0,
                    "742 Sample Ave.",
                    -1,
                    "Home",
                ),
            ),
    )

/**
 * The instance is created once, when the file's top-level values are initialized.
 */
fun getDefaultItem(): SearchResultItemUiModel = defaultItem
