/*
 * Builds SearchFieldUiModel instances during composition from two view models. Each builder
 * collects a focus flow and a selection flow as state, derives its flags, and passes them to a
 * shared remember helper. The helper keys each remembered state on its inputs, so a new text or
 * focus value from the flows replaces that state, while the focus requester lasts as long as the
 * call site. Dropoff passes only text and focus, and pickup also passes zone, current-location and
 * greyed-out flags.
 */
@file:JvmName("SearchFieldUiModelKt")

package via.rider.features.home_search_screen.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel
import via.rider.model.AddressType

@Composable
fun createDestinationFieldUiModel(
    focusedModel: FocusedFieldViewModel,
    interactionModel: InteractionsViewModel
): SearchFieldUiModel {
    val isDestinationFocused = focusedModel.isDropoffFlow().collectAsState(false)
    // Dropoff text comes from originDest. Before the first emission, the null initial value leaves
    // the field empty.
    val originDestinationSelection = interactionModel.originDest.collectAsState(null)
    return rememberSearchFieldUiModel(
        addressType = AddressType.DROPOFF,
        text = originDestinationSelection.value?.text,
        isFocused = isDestinationFocused.value
    )
}

@Composable
fun createOriginFieldUiModel(
    focusedModel: FocusedFieldViewModel,
    interactionModel: InteractionsViewModel
): SearchFieldUiModel {
    val isOriginFocused = focusedModel.isPickupFlow().collectAsState(false)
    val originSelection = interactionModel.originDestinationSelection.collectAsState(null)
    // A missing or empty origin counts as in zone.
    val isInZone = originSelection.value == null || originSelection.value?.text?.isEmpty() == true || originSelection.value?.isLocationInZone == true
    return rememberSearchFieldUiModel(
        addressType = AddressType.PICKUP,
        text = originSelection.value?.text,
        isFocused = isOriginFocused.value,
        isInZone = isInZone,
        isCurrentLocation = originSelection.value?.isCurrentLocation,
        showGreyedOutAddress = originSelection.value?.isLocationInZone == false
    )
}

@Composable
private fun rememberSearchFieldUiModel(
    addressType: AddressType,
    text: String?,
    isFocused: Boolean,
    isInZone: Boolean? = null,
    isCurrentLocation: Boolean? = null,
    showGreyedOutAddress: Boolean? = null
): SearchFieldUiModel {
    // Keyed on both text and focus, so a focus change also rebuilds the value from text and drops
    // typed edits. The cursor is put at the end: "Main St" gives a collapsed selection at 7.
    val mutableTextFieldValue = remember(text, isFocused) {
        val initial = text ?: ""
        mutableStateOf(TextFieldValue(text = initial, selection = TextRange(initial.length)))
    }
    val isFocusState = remember(isFocused) { mutableStateOf(isFocused) }
    // Nulls fall back to in zone and not current location, so dropoff, which passes neither,
    // always gets true and false.
    val isInZoneState = remember(isInZone) { derivedStateOf { isInZone ?: true } }
    val isCurrentLocationState = remember(isCurrentLocation) { derivedStateOf { isCurrentLocation ?: false } }
    // Has no key, so the same requester is kept across recompositions of this call site.
    val focusRequester = remember { FocusRequester() }

    return SearchFieldUiModel(
        addressType = addressType,
        textFieldValue = mutableTextFieldValue,
        isFocused = isFocusState,
        focusRequester = focusRequester,
        isInZone = isInZoneState.value,
        isCurrentLocation = isCurrentLocationState.value,
        showGreyedOutAddress = showGreyedOutAddress
    )
}
