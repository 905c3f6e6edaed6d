/*
 * Shows a confirmation sheet listing the rider's chosen passenger and luggage counts and, when the
 * estimate has a non-zero price, a total price row, followed by confirm and cancel buttons. The
 * public composable creates one LazyListState and passes it to the header, footer and content. The
 * header and footer read that state to draw shadows and a background that depend on the list's
 * scroll position. Content merges passenger selections and luggage selections into one list and
 * appends the price row after them. The progress flag locks both buttons, while the back icon
 * depends only on isBackEnabled.
 */
package via.rider.features.edit_ride_in_wfr.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.extension.applyIf

import ridewithvia.mts.maricopamet.R
import via.rider.features.common.ui.DrawerHeader
import via.rider.features.common.ui.PlexLazyColumn
import via.rider.features.common.ui.AboveFooterShadow
import via.rider.features.edit_ride_in_wfr.model.EditRideEstimateData
import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection
import via.rider.features.passengers_and_luggage.ui.Counter
import via.rider.features.passengers_and_luggage.ui.SinglePassengerAndLuggageItemView

/**
 * Connects the caller's flags and callbacks to the three sections. It holds no state of its own
 * except the shared list state.
 */
@Composable

fun ConfirmPriceChangeScreen(
    selectedPassengersAndBaggageItems: Pair<List<PassengerOptionSelection>, List<LuggageOptionSelection>>,
    estimateData: EditRideEstimateData,
    isNextButtonEnabled: Boolean,
    isShowProgress: Boolean,
    isBackEnabled: Boolean,
    onBackClick: () -> Unit,
    onCancelClick: () -> Unit,
    onNextClick: () -> Unit
) {
    // A single state object is shared. Content scrolls it, Header reads its offset to decide the
    // drop shadow, and Footer reads whether it can scroll at all.
    val listState = rememberLazyListState()
    StickyHeaderFooterWrapContentSheet(
        header = {
            Header(
                isBackEnabled = isBackEnabled,
                onBackClick = onBackClick,
                listState = listState
            )
        },
        footer = {
            Footer(
                listState = listState,
                isNextButtonEnabled = isNextButtonEnabled,
                onNextButtonClick = onNextClick,
                onCancelClick = onCancelClick,
                isShowProgress = isShowProgress
            )
        },
        content = {
            Content(
                listState = listState,
                selectedPassengersAndBaggageItems = selectedPassengersAndBaggageItems,
                estimateData = estimateData
            )
        })
}

/**
 * Draws the title bar with a back icon. The icon is clickable only when back is enabled.
 */
@Composable
private fun Header(
    isBackEnabled: Boolean,
    onBackClick: () -> Unit,
    listState: LazyListState
) {
    val interactionSource = remember { MutableInteractionSource() }
    val density = LocalDensity.current
    val itemPaddingPx = with(density) { ViaDesignSystemTheme.dimensions.screenPadding.toPx() }
    // derivedStateOf makes Header recompose only when this boolean flips, not on every scrolled
    // pixel. With a 16px padding, index 0 at offset 10px gives false and offset 20px gives true.
    // Any first visible index above 0 gives true, so the shadow appears once the list has moved
    // past its top padding.
    val isListItemsScrolledToTop by remember {
        derivedStateOf {
            listState.firstVisibleItemIndex > 0 ||
                listState.firstVisibleItemScrollOffset > itemPaddingPx
        }
    }
    DrawerHeader(
        title = stringResource(R.string.passengersChangeConfirmationPopupTitle),
        leading = {
            val iconRes = if (isBackEnabled) R.drawable.ic_back else R.drawable.ic_back_disabled

            Image(
                painter = painterResource(iconRes),
                contentDescription = stringResource(R.string.bt_back),
                contentScale = ContentScale.None,
                alignment = Alignment.Center,
                modifier = Modifier.size(24.dp).applyIf(
                    isBackEnabled,
                    remember<Modifier.() -> Modifier>(onBackClick) {
                        {
                            // applyIf attaches this clickable only when isBackEnabled is true, so
                            // the disabled drawable has no click handler. The remember is keyed on
                            // onBackClick so the modifier lambda is rebuilt only when the callback
                            // changes.
                            clickable(
                                interactionSource = interactionSource,
                                indication = ripple(
                                    bounded = false,
                                    radius = 24.dp
                                ),
                                onClick = onBackClick
                            )
                        }
                    }
                )
            )
        },
        dropShadow = isListItemsScrolledToTop
    )
}

/**
 * Draws confirm and cancel buttons. While isShowProgress is true, confirm is disabled and shows
 * loading, and cancel is disabled as well. Otherwise confirm follows isNextButtonEnabled and
 * cancel stays enabled.
 */
@Composable
private fun Footer(
    listState: LazyListState,
    isNextButtonEnabled: Boolean,
    isShowProgress: Boolean,
    onNextButtonClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    // Track if the list can be scrolled (scrolling forward or backward is possible)
    val isListScrollable by remember {
        // True whenever the content overflows the viewport in either direction. When every row
        // fits, both checks are false and the footer draws neither a background nor a shadow.
        derivedStateOf {
            listState.canScrollForward || listState.canScrollBackward
        }
    }
    Box(
        modifier = Modifier
            .wrapContentHeight(Alignment.Bottom)
            .then(
                if (isListScrollable) {
                    // The opaque background is needed only when list rows can sit behind the
                    // footer.
                    Modifier.background(color = ViaDesignSystemTheme.colors.background)
                } else {
                    Modifier
                }
            )
    ) {
        // The shadow is drawn before the Column, so it sits beneath the buttons inside the Box.
        if (isListScrollable) {
            AboveFooterShadow()
        }
        Column(
            modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.screenPadding),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Confirm button
            PlexCtaButton(
                text = stringResource(R.string.passengersChangeConfirmationButtonTitle),
                colors = CtaButtonDefaults.primaryButtonColors(),
                enabled = isNextButtonEnabled  && !isShowProgress,
                onClick = onNextButtonClick,
                loading = isShowProgress
            )
            Spacer(Modifier.height(ViaDesignSystemTheme.dimensions.verticalSpacing))
            // Cancel button
            PlexCtaButton(
                text = stringResource(R.string.cancel),
                colors = CtaButtonDefaults.secondaryButtonColors(),
                enabled = !isShowProgress,
                onClick = onCancelClick
            )
        }
    }
}

/**
 * Builds the scrolling list of selection rows plus the optional price row, using the shared list
 * state.
 */
@Composable
private fun Content(
    listState: LazyListState,
    selectedPassengersAndBaggageItems: Pair<List<PassengerOptionSelection>, List<LuggageOptionSelection>>,
    estimateData: EditRideEstimateData
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // A price equal to 0 is treated the same as a missing price, so no summary row is added
        // for either.
        val isPriceShown = estimateData.estimatedPrice != null && estimateData.estimatedPrice != 0
        // Passenger selections come first, then luggage selections. Because remember has no keys,
        // the list is built from the values present at first composition.
        val mergedList = remember {
            selectedPassengersAndBaggageItems.first +
                selectedPassengersAndBaggageItems.second
        }
        // Example: two passenger options and one luggage option with a price give 4 rows. Indexes
        // 0 to 2 are selections and index 3 is the price. Without a price there are 3 rows, all
        // selections.
        val totalItemsCount =
            mergedList.size + (if (isPriceShown) 1 else 0)
        // Places a divider after the second-to-last row only, which separates the final row from
        // the rest. With 4 rows, only index 2 gets a divider. A single row never gets one because
        // of the count guard. The two Boolean arguments are ignored.
        val isSecondLastItem = remember(totalItemsCount) {
            { index: Int, _: Boolean, _: Boolean ->
                totalItemsCount > 1 && index == totalItemsCount - 2
            }
        }

        // The last row is drawn as the price summary only when isPriceShown has added that extra
        // row; without a price the last merged item keeps its counter row.
        PlexLazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ViaDesignSystemTheme.dimensions.screenPadding),
            itemsCount = totalItemsCount,
            listState = listState,
            hasDividerAfterItem = isSecondLastItem,
            itemContent = { index, _, isLastItem ->
                if (isLastItem && isPriceShown) {
                    // Price summary item
                    PriceSummaryView(estimateData)
                } else {
                    // Passenger or Luggage item
                    PassengerOrLuggageItemView(
                        item = mergedList[index]
                    )
                }
            }
        )
    }
}

/**
 * Accepts either selection type as Any and pulls out title, subtitle and count. Any other type
 * leaves the initial values, including a count of 0.
 */
@Composable
private fun PassengerOrLuggageItemView(
    item: Any
) {
    val modifier = Modifier
        .background(ViaDesignSystemTheme.colors.background)
    var itemTitle = ""
    var itemDescription: String? = null
    var itemCount = 0
    when (item) {
        is PassengerOptionSelection -> {
            itemTitle = item.title
            itemDescription = item.subTitle
            itemCount = item.currentPassengersCount
        }

        is LuggageOptionSelection -> {
            itemTitle = item.title
            itemDescription = item.subTitle
            itemCount = item.currentLuggageCount
        }
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ViaDesignSystemTheme.dimensions.screenPadding),
        contentAlignment = Alignment.TopStart
    ) {
        // The Counter receives only a count and no change callbacks, so this row displays the
        // chosen quantity without letting it be edited here.
        SinglePassengerAndLuggageItemView(
            title = itemTitle,
            subtitle = itemDescription,
            trailing = {
                Counter(
                    modifier = Modifier,
                    backgroundColor = ViaDesignSystemTheme.colors.counterBackground,
                    positiveCountTextColor = ViaDesignSystemTheme.colors.counterContent,
                    count = itemCount,
                    isDisabled = false
                )
            }
        )
    }
}

/**
 * Puts the total-price label at the start and the formatted price at the end, using SpaceBetween.
 * Whether this row appears is decided by the numeric estimatedPrice in Content, while the text
 * shown comes from estimatedPriceStringWithCurrency.
 */
@Composable
private fun PriceSummaryView(
    estimateData: EditRideEstimateData
) {
    val modifier = Modifier
        .background(ViaDesignSystemTheme.colors.background)
        .fillMaxSize()
        .padding(horizontal = ViaDesignSystemTheme.dimensions.screenPadding)
    Box(
        modifier = modifier,
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = ViaDesignSystemTheme.colors.background),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.passengersChangeConfirmationTotalPriceTitle),
                style = ViaDesignSystemTheme.labels.priceStyle.copy(
                    fontWeight = FontWeight.Bold
                ),
                color = ViaDesignSystemTheme.colors.priceText
            )
            Text(
                text = estimateData.estimatedPriceStringWithCurrency,
                style = ViaDesignSystemTheme.labels.priceStyle.copy(
                    fontWeight = FontWeight.Bold
                ),
                color = ViaDesignSystemTheme.colors.priceText
            )
        }
    }
}
