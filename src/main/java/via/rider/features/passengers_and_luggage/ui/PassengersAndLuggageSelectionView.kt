/*
 * Lists the passenger rows and then the luggage rows in one lazy column, each row a titled item
 * with a minus button, its count and a plus button. The plus and minus actions of each row are
 * objects built from the listener and that row's item. isDisabled greys every row and turns off
 * both of its buttons. A null luggage list gives passenger rows only.
 */
package via.rider.features.passengers_and_luggage.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import com.pelvevan.design_system.ViaDesignSystemTheme
import ridewithvia.mts.maricopamet.R
import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection

/**
 * The passenger types, then the luggage types, each with its count between a minus and a plus
 * button; every change goes to the listener, which decides the new selection.
 */
@Composable
fun PassengersAndLuggageSelectionView(
    passengerOptionSelections: List<PassengerOptionSelection>,
    luggageOptionSelections: List<LuggageOptionSelection>?,
    selectionListener: PassengerActions?,
    modifier: Modifier = Modifier,
    scrollableState: LazyListState = rememberLazyListState(),
    isDisabled: Boolean = false,
) {
    LazyColumn(modifier = modifier, state = scrollableState) {
        items(passengerOptionSelections) { item ->
            SinglePassengerAndLuggageItemView(
                title = item.title,
                subtitle = item.subTitle,
            ) {
                // Plus is enabled only when the screen is enabled and item.canAddPassengers is
                // true; minus only when the screen is enabled and item.exceedsMinCount is true.
                PlusMinusBtn(
                    count = item.currentPassengersCount,
                    title = item.title,
                    canAdd = !isDisabled && item.canAddPassengers,
                    canRemove = !isDisabled && item.exceedsMinCount,
                    isDisabled = isDisabled,
                    onPlusClick = PassengersAndLuggageSelectionViewPassengersAndLuggageSelectionViewClosure2x1x1(selectionListener, item),
                    onMinusClick = PassengersAndLuggageSelectionViewPassengersAndLuggageSelectionViewClosure2x1x2(selectionListener, item),
                )
            }
        }
        // orEmpty turns a null luggage list into no rows, so the passenger rows still render.
        items(luggageOptionSelections.orEmpty()) { item ->
            BaggageSelectionView(
                luggageOptionSelection = item,
                isDisabled = isDisabled,
                onPlusClick = PassengersAndLuggageSelectionViewPassengersAndLuggageSelectionViewClosure2x1x3(selectionListener, item),
                onMinusClick = PassengersAndLuggageSelectionViewPassengersAndLuggageSelectionViewClosure2x1x4(selectionListener, item),
            )
        }
    }
}

/**
 * One luggage row. The caller's plus and minus actions take a luggage item, so each is wrapped
 * with this row's item into the no-argument action that PlusMinusBtn expects.
 */
@Composable
private fun BaggageSelectionView(
    luggageOptionSelection: LuggageOptionSelection,
    isDisabled: Boolean,
    onPlusClick: (LuggageOptionSelection) -> Unit,
    onMinusClick: (LuggageOptionSelection) -> Unit,
) {
    SinglePassengerAndLuggageItemView(
        title = luggageOptionSelection.title,
        subtitle = luggageOptionSelection.subTitle,
    ) {
        // Minus is enabled only while the count is above minCount: one bag with minCount 0 turns
        // it on, and one bag with minCount 1 turns it off.
        PlusMinusBtn(
            count = luggageOptionSelection.currentLuggageCount,
            title = luggageOptionSelection.title,
            canAdd = !isDisabled && luggageOptionSelection.canAddLuggage,
            canRemove = !isDisabled && luggageOptionSelection.currentLuggageCount > luggageOptionSelection.minCount,
            isDisabled = isDisabled,
            onPlusClick = PassengersAndLuggageSelectionViewBaggageSelectionViewClosure1x1x1(onPlusClick, luggageOptionSelection),
            onMinusClick = PassengersAndLuggageSelectionViewBaggageSelectionViewClosure1x2x1(onMinusClick, luggageOptionSelection),
        )
    }
}

@Composable
private fun PlusMinusBtn(
    count: Int,
    title: String,
    canAdd: Boolean,
    canRemove: Boolean,
    isDisabled: Boolean,
    onPlusClick: () -> Unit,
    onMinusClick: () -> Unit,
) {
    // Minus button, count and plus button sit in one row, spaced by itemSpacing and centred
    // vertically. Both buttons' spoken labels are formatted with the row title.
    Row(
        horizontalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.itemSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CounterButton(
            icon = R.drawable.ic_minus_plex,
            contentDescription = stringResource(R.string.talkback_pu_remove_passenger, title),
            enabled = canRemove,
            onClick = onMinusClick,
        )
        // The count gets the screen-wide isDisabled flag, not the per-button bounds.
        Counter(count = count, isDisabled = isDisabled)
        CounterButton(
            icon = R.drawable.ic_plus_plex,
            contentDescription = stringResource(R.string.talkback_pu_add_passenger, title),
            enabled = canAdd,
            onClick = onPlusClick,
        )
    }
}

@Composable
private fun CounterButton(
    @DrawableRes icon: Int,
    contentDescription: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // IconButton's enabled flag stops clicks. The spoken label is attached through the button's
    // semantics, built from contentDescription, so the icon is given none and the label is not
    // read twice.
    IconButton(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier
            .padding(ViaDesignSystemTheme.dimensions.itemSpacing / 2)
            .semantics(properties = PassengersAndLuggageSelectionViewPlusMinusBtnClosure2x1x1(contentDescription)),
    ) {
        // The tint follows enabled, so a button that cannot act also looks disabled.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = if (enabled) ViaDesignSystemTheme.colors.iconPrimary else ViaDesignSystemTheme.colors.disabledText,
        )
    }
}
