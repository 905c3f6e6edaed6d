/*
 * Holds what a pickup or dropoff search field needs to render and react: its address type, its
 * text and focus, a focus requester, and zone, current-location and greyed-out flags. Text and
 * focus sit in Compose MutableState holders, so the UI can write edits back without building a new
 * model. Equality and hashing cover all seven constructor fields. recompositionKey is a narrower
 * fingerprint built from four of them.
 */
package via.rider.features.home_search_screen.model

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import via.rider.model.AddressType

class SearchFieldUiModel(
    val addressType: AddressType,
    val textFieldValue: MutableState<TextFieldValue>,
    val isFocused: MutableState<Boolean>,
    val focusRequester: FocusRequester,
    val isInZone: Boolean,
    val isCurrentLocation: Boolean,
    val showGreyedOutAddress: Boolean?
) {
    // Computed once; reads the focus state as it is at first access.
    val recompositionKey: Int by lazy {
        // A plain sum of four hashes. textFieldValue, focusRequester and showGreyedOutAddress are
        // left out, so changes to them never alter the key.
        addressType.hashCode() + isFocused.value.hashCode() + isInZone.hashCode() + isCurrentLocation.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchFieldUiModel) return false

        if (addressType != other.addressType) return false
        // Compares the state holders themselves, not the text or focus values they currently hold.
        if (textFieldValue != other.textFieldValue) return false
        if (isFocused != other.isFocused) return false
        if (focusRequester != other.focusRequester) return false
        if (isInZone != other.isInZone) return false
        if (isCurrentLocation != other.isCurrentLocation) return false
        if (showGreyedOutAddress != other.showGreyedOutAddress) return false

        return true
    }

    override fun hashCode(): Int {
        var result = addressType.hashCode()
        result = 31 * result + textFieldValue.hashCode()
        result = 31 * result + isFocused.hashCode()
        result = 31 * result + focusRequester.hashCode()
        result = 31 * result + isInZone.hashCode()
        result = 31 * result + isCurrentLocation.hashCode()
        result = 31 * result + (showGreyedOutAddress?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchFieldUiModel(addressType=" + addressType + ", textFieldValue=" + textFieldValue +
            ", isFocused=" + isFocused + ", focusRequester=" + focusRequester + ", isInZone=" + isInZone +
            ", isCurrentLocation=" + isCurrentLocation + ", showGreyedOutAddress=" + showGreyedOutAddress + ")"
    }
}
