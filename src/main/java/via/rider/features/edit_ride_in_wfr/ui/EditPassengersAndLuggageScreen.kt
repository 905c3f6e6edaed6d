/*
 * Builds a bottom sheet for editing passenger and luggage choices, with a sticky header, a
 * scrollable selection list and a sticky footer holding the update button. One LazyListState is
 * created at the top and passed to all three parts, so the header and footer can react to the
 * list's scroll position. The header shows a drop shadow once content scrolls under it. The footer
 * gets an opaque background and a top shadow only while the list can scroll. isShowProgress both
 * locks the list and puts the button into its loading state, and selection changes go to
 * selectionListener rather than through this screen.
 */
package via.rider.features.edit_ride_in_wfr.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton

import via.rider.RiderConsts
import via.rider.features.common.ui.DrawerHeader
import via.rider.features.common.ui.AboveFooterShadow
import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection
import via.rider.features.passengers_and_luggage.ui.PassengerActions
import via.rider.features.passengers_and_luggage.ui.PassengersAndLuggageSelectionView

import ridewithvia.mts.maricopamet.R

@Composable
fun EditPassengersAndLuggageScreen(
    passengerOptionSelections: List<PassengerOptionSelection>,
    luggageOptionSelections: List<LuggageOptionSelection>,
    selectionListener: PassengerActions?,
    isNextButtonEnabled: Boolean,
    isShowProgress: Boolean,
    isBackEnabled: Boolean,
    onBackClick: () -> Unit,
    onNextButtonClick: () -> Unit
) {
    // Hoisted here rather than inside Content so that Header and Footer observe the same scroll
    // state the list drives.
    val listState = rememberLazyListState()

    StickyHeaderFooterWrapContentSheet(
        header = { Header(isBackEnabled, onBackClick, listState) },
        footer = { Footer(listState, isNextButtonEnabled, isShowProgress, onNextButtonClick) }
    ) {
        Content(passengerOptionSelections, luggageOptionSelections, selectionListener, listState, isShowProgress)
    }
}

@Composable
private fun Header(isBackEnabled: Boolean, onBackClick: () -> Unit, listState: LazyListState) {
    val interactionSource = remember { MutableInteractionSource() }
    // Converted to pixels because firstVisibleItemScrollOffset is measured in pixels. For example,
    // if the padding converts to 32 px, an offset of 20 on item 0 gives no shadow, while an offset
    // of 40, or any offset on item 1, gives one.
    val paddingPx = with(LocalDensity.current) { ViaDesignSystemTheme.dimensions.defaultPadding().toPx() }
    // True once the list has scrolled past its first item or its top padding
    val isListItemsScrolledToTop by remember {
        // derivedStateOf makes the header recompose only when the boolean flips, not on every
        // scroll frame.
        derivedStateOf {
            listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > paddingPx
        }
    }
    DrawerHeader (
        title = stringResource(R.string.passengersUpdateTitle),
        dropShadow = isListItemsScrolledToTop,
        trailing = {
            Image(painter = painterResource(id = R.drawable.ic_plex_system_close),
                contentDescription = stringResource(R.string.drawer_close),
                modifier = if (isBackEnabled) Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = ripple(bounded = false),
                    onClick = { onBackClick() }
                ) else Modifier.alpha(RiderConsts.halfAlpha.toFloat()))
        }
    )
}

@Composable
private fun Content(
    passengerOptionSelections: List<PassengerOptionSelection>,
    luggageOptionSelections: List<LuggageOptionSelection>,
    selectionListener: PassengerActions?,
    listState: LazyListState,
    isDisabled: Boolean
) {
    // isDisabled receives isShowProgress, so selections cannot change while the update is in
    // progress.
    PassengersAndLuggageSelectionView(
        passengerOptionSelections = passengerOptionSelections,
        luggageOptionSelections = luggageOptionSelections,
        selectionListener = selectionListener,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        scrollableState = listState,
        isDisabled = isDisabled
    )
}

@Composable
private fun Footer(listState: LazyListState, isNextButtonEnabled: Boolean, isShowProgress: Boolean, onNextButtonClick: () -> Unit) {
    // True whenever the content exceeds the visible height in either direction. It is false when
    // every item fits, so a short list leaves the footer without a shadow or background.
    val isListScrollable by remember {
        derivedStateOf {
            listState.canScrollForward
                    || listState.canScrollBackward
        }
    }

    // The background and the shadow below are both keyed on the same flag, so they always appear
    // or disappear together.
    Box(
        modifier = Modifier.wrapContentHeight(align = Alignment.Bottom)
            .then(
                if (isListScrollable)
                    Modifier.background(ViaDesignSystemTheme.colors.backgroundColor()) else Modifier
            ),
        contentAlignment = Alignment.TopStart
    ) {
        if (isListScrollable) {
            AboveFooterShadow()
        }

        // The button accepts taps only if the caller enables it and no progress is shown. During
        // progress it shows a loading state and stays disabled, even when isNextButtonEnabled is
        // true.
        PlexCtaButton(
            text = stringResource(id = R.string.passengersUpdateButtonTitle),
            modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.defaultPadding()),
            colors = CtaButtonDefaults.primaryButtonColors(),
            enabled = isNextButtonEnabled && !isShowProgress,
            loading =isShowProgress,
            onClick = onNextButtonClick,
        )
    }
}
