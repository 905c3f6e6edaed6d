/*
 * Renders one row of the home search list and routes taps on it to the screen's view models.
 * SearchResultItem draws a clickable cell with an icon, a one-line name and an optional one-line
 * description, plus a favorite icon for recent items. A tap on the cell goes through onClickItem,
 * which either opens the favorite picker or reports the chosen suggestion to
 * InteractionsViewModel. Both view models come from Hilt, and the host context must be a
 * MapActivity, because the code casts to it and passes it on.
 */
package via.rider.features.home_search_screen.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.molecule.PlexCell
import ridewithvia.mts.maricopamet.R
import via.rider.activities.MapActivity
import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel
import via.rider.features.home_search_screen.viewmodel.SuggestionsListViewModel
import via.rider.infra.utils.KeyboardUtils
import via.rider.util.ResourceIdUtils

/**
 * Shows the row only when the item has a name, and shows the description line only when
 * showDescription is true. Both taps act through the view models fetched here rather than through
 * callbacks from the caller.
 */
@Composable
fun SearchResultItem(
    searchListItem: SearchResultItemUiModel,
    showDescription: Boolean = false
) {
    // The `as` cast throws ClassCastException if this composable is hosted in any context other
    // than MapActivity.
    val activity = LocalContext.current as MapActivity
    // hiltViewModel resolves against the nearest ViewModelStoreOwner, so every item under the same
    // owner gets the same InteractionsViewModel and SuggestionsListViewModel instances.
    val interactionsViewModel = hiltViewModel<InteractionsViewModel>()
    val suggestionsListViewModel = hiltViewModel<SuggestionsListViewModel>()

    // Nothing renders when name is null, so an item without a primary name takes no space in the
    // list.
    searchListItem.name?.let { name ->
        Row(
            modifier = Modifier
                .padding(
                    top = ViaDesignSystemTheme.dimensions.cellPadding(),
                    end = ViaDesignSystemTheme.dimensions.cellPadding(),
                    bottom = ViaDesignSystemTheme.dimensions.cellPadding(),
                )
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Item Body
            PlexCell(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = true, color = ViaDesignSystemTheme.colors.rippleColor()),
                        onClick = {
                            onClickItem(
                                mapActivity = activity,
                                interactionsViewModel = interactionsViewModel,
                                suggestionsListViewModel = suggestionsListViewModel,
                                searchListItem = searchListItem
                            )
                        }
                    )
                    .semantics {
                        // Marks the clickable cell as a button for accessibility services, since
                        // the clickable modifier is given no role here.
                        role = Role.Button
                    },
                contentPadding = PaddingValues(
                    vertical = ViaDesignSystemTheme.dimensions.cellVerticalPadding(),
                ),
                dividerPaddingValues = PaddingValues(
                    start = 0.dp,
                    end = ViaDesignSystemTheme.dimensions.dividerEndPadding(),
                ),
                leadingView = {
                    Icon (
                        painter = painterResource(searchListItem.icon ?: R.drawable.ic_plex_defult_search_item_outline),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = searchListItem.iconColor,
                    )
                },
                title = {
                    Text(
                        text = name,
                        modifier = Modifier
                            .semantics(properties = SearchResultItemSearchResultItemClosure1x1x5x1x1)
                            .testTag(ResourceIdUtils.getResourceId(searchListItem.testTag + "NameId")),
                        color = ViaDesignSystemTheme.colors.primaryText(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = ViaDesignSystemTheme.labels.titleStyle(),
                    )
                },
                label = {
                    if (showDescription) {
                        // A null description becomes an empty string, so the label slot still
                        // holds a Text whenever showDescription is true.
                        Text(
                            text = searchListItem.description ?: "",
                            modifier = Modifier
                                .semantics(properties = SearchResultItemSearchResultItemClosure1x1x6x1)
                                .testTag(ResourceIdUtils.getResourceId(searchListItem.testTag + "DescriptionId")),
                            color = ViaDesignSystemTheme.colors.secondaryContent(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = ViaDesignSystemTheme.labels.descriptionStyle(),
                        )
                    }
                },

                )
            // Favorite Icon
            if (searchListItem.isRecent) {
                // The favorite icon appears only for recent items, and it is a separate click
                // target from the cell. Tapping it opens the favorite picker, not the suggestion
                // flow.
                Icon(
                    painter = painterResource(R.drawable.ic_plex_favorite_outline),
                    contentDescription = stringResource(R.string.talkback_add_to_favorites),
                    modifier = Modifier
                        .size(20.dp)
                        .clickable{
                            // The handler passed here is built from the activity, whereas the
                            // cell's tap path passes a lambda that posts to legacyMapViewModel.
                            interactionsViewModel.openFavoritePicker(
                                activity,
                                searchListItem,
                                SearchResultItemSearchResultItemClosure1x1x7x1(activity)
                            )
                        }
                        .semantics(properties = SearchResultItemSearchResultItemClosure1x1x8),
                    tint = ViaDesignSystemTheme.colors.secondaryContent(),
                )
            }
        }
    }
}

/**
 * Picks one of two actions for a tapped cell. An unnamed favorite opens the picker so it can be
 * named, and every other item is reported as a selected suggestion.
 */
private fun onClickItem(
    mapActivity: MapActivity,
    interactionsViewModel: InteractionsViewModel,
    suggestionsListViewModel: SuggestionsListViewModel,
    searchListItem: SearchResultItemUiModel,
) {
    // isUnnamedFavorite returns a Boolean, so the true and false branches cover every case.
    when (searchListItem.isUnnamedFavorite()) {
        true -> {
            // Hides the soft keyboard before the picker opens. The suggestion branch below leaves
            // the keyboard untouched.
            KeyboardUtils.hideKeyboard(mapActivity)
            // Each view action the picker produces is forwarded to the activity's
            // legacyMapViewModel through postDialogAction.
            interactionsViewModel.openFavoritePicker(
                mapActivity,
                searchListItem,
                viewActionHandler = { mapActivity.legacyMapViewModel.postDialogAction(it) },
            )
        }

        false -> {
            // Each flag is true only when the matching query has non-whitespace text. For example,
            // an origin query of "  " with a destination query of "Main St" gives originTypeIn
            // false and destinationTypeIn true.
            interactionsViewModel.onSuggestionSelected(
                searchListItem,
                originTypeIn = suggestionsListViewModel.getOriginQuery().value.isNotBlank(),
                destinationTypeIn = suggestionsListViewModel.getDestinationQuery().value.isNotBlank()
            )
        }
    }
}
