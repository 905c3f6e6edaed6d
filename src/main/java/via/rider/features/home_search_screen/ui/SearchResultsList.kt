/*
 * Renders the home search screen's result list from a SearchUiState: a loading row, an error
 * panel, or sections for the current location, favorites, recents and suggestions, followed by a
 * trailing spacer. SearchResultsList reads the shared selection from InteractionsViewModel to
 * decide whether the current-location row is still offered. An effect tied to the drawer's
 * swipeable state scrolls back to the top when the drawer collapses. Each section helper copies a
 * SearchResultItemUiModel with its own icon, texts and a listIndex that restarts at zero per
 * section, then hands it to SearchResultItem.
 */
package via.rider.features.home_search_screen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.ExpandedType
import com.pelvevan.design_system.atom.PlexIconFromResource
import via.rider.features.common.drawer.LocalDrawerConfiguration
import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.features.home_search_screen.model.SearchUiState
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel
import via.rider.infra.utils.KeyboardUtils
import ridewithvia.mts.maricopamet.R

@Composable
fun SearchResultsList(
    modifier: Modifier = Modifier,
    searchUiState: SearchUiState,
    isCollapsed: Boolean = false
) {
    val listState: LazyListState = rememberLazyListState()
    // hiltViewModel resolves the instance from the nearest ViewModelStoreOwner, so selections made
    // elsewhere under the same owner show up here.
    val interactionsViewModel = hiltViewModel<InteractionsViewModel>()
    val context = LocalContext.current
    val view = LocalView.current
    val selectionState by interactionsViewModel.selectionStateFlow.collectAsState()

    // derivedStateOf reads the delegated selectionState, so it recomputes on each new selection,
    // but readers recompose only when the boolean itself flips.
    val currentLocationSelected by remember {
        derivedStateOf {
            (selectionState.originSelected?.isCurrentLocation == true) ||
                    (selectionState.destinationSelected?.isCurrentLocation == true)
        }
    }

    // Hides the keyboard as soon as the list is scrolled
    val scrollListToTop = remember {
        // onPreScroll runs on every scroll step before the list consumes it, so the keyboard hide
        // call repeats for as long as the drag or fling lasts.
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                KeyboardUtils.hideKeyboard(context)
                // Returning zero consumes none of the delta, so the list still scrolls by the full
                // amount.
                return Offset.Zero
            }
        }
    }

    // This must be called from composition because it reads a CompositionLocal and starts a
    // LaunchedEffect.
    scrollListToTopOnCollapse(listState)

    // The bottom padding is 0.dp; the trailing spacerItem supplies the space after the last row
    // instead.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = ViaDesignSystemTheme.dimensions.horizontalPadding,
                top = SearchUiSpacing.edgePadding,
                end = ViaDesignSystemTheme.dimensions.horizontalPadding,
                bottom = 0.dp
            )
            .nestedScroll(scrollListToTop),
        state = listState,
        horizontalAlignment = Alignment.Start,
        userScrollEnabled = !isCollapsed
    ) {
        // The when covers the three SearchUiState cases that this list handles: Loaded, Loading
        // and ErrorState.
        when (val state = searchUiState) {
            is SearchUiState.Loaded -> {
                // The announcement is made from the LazyColumn content lambda, so it fires again
                // whenever that content is rebuilt while the list is expanded.
                if (!isCollapsed) {
                    view.announceForAccessibility(
                        context.getString(R.string.talkback_results_found, state.countAllItems())
                    )
                }
                // The current-location row is hidden when the list is collapsed or when either
                // origin or destination is already the current location.
                if (!isCollapsed && state.userLocation != null && !currentLocationSelected) {
                    showUserLocationListItem(state.userLocation)
                }
                // Sections appear in a fixed order: favorites, then recents, then suggestions. A
                // null or empty list adds no items.
                state.favoriteList?.takeIf { it.isNotEmpty() }?.let { showFavoritesList(it) }
                state.recentList?.takeIf { it.isNotEmpty() }?.let { showRecentsList(it) }
                state.suggestionsList?.takeIf { it.isNotEmpty() }?.let { showSuggestionsList(it) }

                item { spacerItem() }
            }
            is SearchUiState.Loading -> {
                item { showLoadingComposable() }
            }
            is SearchUiState.ErrorState -> { item(content = { SearchResultsListSearchResultsListClosure1x2(state)(this) }) }
        }
    }
}

/**
 * The userLocation adds one whenever it is non-null, even if its row is hidden. For example, 3
 * favorites, 2 recents, no suggestions and a user location give 3 + 2 + 0 + 1 = 6.
 */
private fun SearchUiState.Loaded.countAllItems(): Int =
    (recentList?.size ?: 0) + (favoriteList?.size ?: 0) + (suggestionsList?.size ?: 0) +
        if (userLocation != null) 1 else 0

@Composable
@OptIn(ExperimentalMaterialApi::class)
private fun scrollListToTopOnCollapse(listState: LazyListState) {
    val swipeableState = LocalDrawerConfiguration.current.swipeableState
    val expandedType = swipeableState?.currentValue
    // Keyed on the drawer's current value, the effect restarts on each change. When swipeableState
    // is null, the key stays null and nothing scrolls.
    LaunchedEffect(expandedType) {
        // Scrolling to item 0 at offset 0 puts the list back at its first row, whichever section
        // that row belongs to.
        if (swipeableState?.currentValue == ExpandedType.Collapsed) { listState.animateScrollToItem(0, 0) }
    }
}

@Composable
internal fun showSearchResultError(errorState: SearchUiState.ErrorState) {
    val errorTitle = errorState.getErrorTitle()
    val errorSubTitle = errorState.getErrorSubTitle()
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only these two subtypes get the icon; every other error gets an 80dp gap in its place.
        if (errorState is SearchUiState.ErrorState.NoInternetConnection || errorState is SearchUiState.ErrorState.GeneralError) {
            PlexIconFromResource(R.drawable.ic_plex_no_interent_connection)
        } else {
            Spacer(modifier = Modifier.height(80.dp))
        }
        // NoInternetConnection yields a null title, so only its subtitle is drawn.
        errorTitle?.let {
            Text(
                text = it,
                color = ViaDesignSystemTheme.colors.titleText,
                style = ViaDesignSystemTheme.labels.titleStyle,
            )
        }
        Text(
            text = errorSubTitle,
            color = ViaDesignSystemTheme.colors.subtitleText,
            style = ViaDesignSystemTheme.labels.bodyStyle,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * This extends SearchUiState rather than ErrorState, so any non-error state would also fall to the
 * general subtitle.
 */
@Composable
private fun SearchUiState.getErrorSubTitle() = when (this) {
    is SearchUiState.ErrorState.NoInternetConnection ->
        stringResource(id = R.string.no_connection_error)

    is SearchUiState.ErrorState.NoResult ->
        stringResource(id = R.string.searchListErrorNoResultsSubTitle)

    else -> stringResource(id = R.string.searchListGeneralErrorSubTitle)
}

/**
 * Every ErrorState subtype other than NoInternetConnection and NoResult, GeneralError included,
 * gets the general title.
 */
@Composable
private fun SearchUiState.ErrorState.getErrorTitle() = when (this) {
    is SearchUiState.ErrorState.NoInternetConnection -> null
    is SearchUiState.ErrorState.NoResult ->
        stringResource(id = R.string.searchListErrorNoResultsTitle)

    else -> stringResource(id = R.string.searchListGeneralErrorTitle)
}

private fun LazyListScope.showUserLocationListItem(useMyLocationItem: SearchResultItemUiModel) {
    item {
        useMyLocationItem.useMyCurrentLocationItem()
    }
}

@Composable
internal fun showLoadingComposable() {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start)
    {
        // The spinner is a fixed 16dp with a 3dp stroke, whatever the text size.
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = ViaDesignSystemTheme.colors.progressIndicator,
            strokeWidth = 3.dp
        )
        Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.itemSpacing))
        Text(
            text = stringResource(R.string.loader_header),
            color = ViaDesignSystemTheme.colors.subtitleText,
            style = ViaDesignSystemTheme.labels.bodyStyle
        )
    }
}

private fun LazyListScope.showSuggestionsList(suggestionsList: List<SearchResultItemUiModel>) {
    // listIndex is the position within the suggestions section only. The first suggestion gets 0
    // even when favorites and recents come before it.
    itemsIndexed(suggestionsList) { index, suggestionItem ->
        SearchResultItem(suggestionItem.copy(listIndex = index))
    }
}

private fun LazyListScope.showRecentsList(recentList: List<SearchResultItemUiModel>) {
    itemsIndexed(recentList) { index, recentsItem ->
        recentsItem
            .showRecentSearchResultItem(index = index)
    }
}

// favoriteType: 2 = home, 1 = work, 0 = regular favorite
@Composable
private fun SearchResultItemUiModel.showFavoriteSearchResultItem(index: Int) {
    // Home and work use fixed localized titles; any other type keeps name as the title.
    val favoriteTitle = when (this.favoriteType) {
        // For example, type 2 with a null description shows the home title, the tap-to-add-home
        // prompt and the home icon.
        2 -> {
            stringResource(id = R.string.favorites_home)
        }

        1 -> {
            stringResource(id = R.string.favorites_work)
        }

        else -> {
            this.name
        }
    }

    // For home and work a missing description becomes a prompt to add the address; type 0 falls
    // back to name; unknown types always show name.
    val favoriteSubTitle = when (this.favoriteType) {
        2 -> {
            this.description ?: stringResource(R.string.tap_to_add_home_address)
        }

        1 -> {
            this.description ?: stringResource(R.string.tap_to_add_work_address)
        }

        // A regular favorite without a description repeats its name as both title and subtitle.
        0 -> {
            this.description ?: this.name
        }

        else -> {
            this.name
        }
    }

    // The icon only distinguishes home and work; types 0 and any unknown type share the favorite
    // outline.
    val favoriteIc = when (this.favoriteType) {
        2 -> R.drawable.ic_plex_poi_home_outline
        1 -> R.drawable.ic_plex_poi_work_outline
        else -> R.drawable.ic_plex_favorite_outline
    }

    // copy keeps every other field of the original item, so only the title, subtitle, icon and
    // index change.
    val favoriteSearchItemModel = this.copy(
        name = favoriteTitle,
        description = favoriteSubTitle,
        icon = favoriteIc,
        listIndex = index
    )
    // showDescription is the negation of isOneLineFavorite, so this row's description is shown or
    // hidden by that flag.
    SearchResultItem(favoriteSearchItemModel, showDescription = !isOneLineFavorite)

}


@Composable
private fun SearchResultItemUiModel.showRecentSearchResultItem(index: Int) {
    // The recent icon replaces whatever icon the item arrived with.
    SearchResultItem(this.copy(icon = R.drawable.ic_plex_recent_search_item_outline, listIndex = index))
}

@Composable
private fun SearchResultItemUiModel.useMyCurrentLocationItem() {
    // Passes true for showDescription, which the other rows never do.
    SearchResultItem(this, true)
}

private fun LazyListScope.showFavoritesList(favoriteList: List<SearchResultItemUiModel>) {
    // Indexes restart at zero for favorites, as they do for recents and suggestions.
    itemsIndexed(favoriteList) { index, favoriteItem ->
        favoriteItem
            .showFavoriteSearchResultItem(index = index)
    }
}

/**
 * Empty space after the last row, as tall as the list's top padding.
 */
@Composable
private fun spacerItem() {
    Spacer(modifier = Modifier.height(SearchUiSpacing.edgePadding))
}
