package com.pelvevan.design_system.molecule.plex_text_wheel_picker.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.PlexTheme
import com.pelvevan.design_system.atom.PlexWheelPicker
import com.pelvevan.design_system.extension.applyIf
import com.pelvevan.design_system.molecule.plex_text_wheel_picker.models.PlexTextWheelPickerUIModel
import com.pelvevan.design_system.molecule.plex_text_wheel_picker.models.TimeSlots

/**
 * A three-row wheel of option texts; each option that settles in the centre row is reported
 * through onSelected. With a screen reader on, a double tap on the wheel runs
 * onNavigateToConfirmationClick, announced with doubleTapToBookARideText.
 */
@Composable
fun PlexTextWheelPicker(
    options: List<PlexTextWheelPickerUIModel>,
    onSelected: (PlexTextWheelPickerUIModel) -> Unit,
    modifier: Modifier = Modifier,
    voiceOverEnabled: Boolean = false,
    onNavigateToConfirmationClick: () -> Unit = {},
    doubleTapToBookARideText: String? = null,
) {
    PlexWheelPicker(
        modifier = modifier
            .fillMaxWidth()
            .applyIf(voiceOverEnabled) {
                semantics {
                    onClick(label = doubleTapToBookARideText) {
                        onNavigateToConfirmationClick()
                        true
                    }
                }
            },
        count = options.size,
        rowCount = 3,
        onItemSelected = { index, _ -> options.getOrNull(index)?.let(onSelected) },
        selectedItemContentDescription = { index -> options.getOrNull(index)?.optionText.orEmpty() },
    ) { index ->
        PlexTextWheelItem(text = options[index].optionText, textStyle = PlexTheme.labels.body)
    }
}

/**
 * One row of the wheel.
 */
@Composable
fun PlexTextWheelItem(text: String, textStyle: TextStyle) {
    Text(
        text = text,
        modifier = Modifier.padding(vertical = 8.dp),
        style = textStyle,
        color = PlexTheme.colors.contentColor,
    )
}

/**
 * Stands in for the wheel while its options load.
 */
@Composable
fun PlexTextWheelPickerLoading(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
        content = `ComposableSingletons$PlexTextWheelPickerKt`.loadingIndicator,
    )
}

/**
 * The picker over the sample time slots, as the previews show it.
 */
@Composable
internal fun PlexTextWheelPickerDefault() {
    PlexTextWheelPicker(
        options = TimeSlots.allOptions,
        onSelected = { },
    )
}

/**
 * The sample picker with the screen-reader text that a double tap on it announces.
 */
@Composable
internal fun PlexTextWheelPickerWithText() {
    PlexTextWheelPicker(
        options = TimeSlots.allOptions,
        onSelected = { },
        voiceOverEnabled = true,
        doubleTapToBookARideText = "Double tap to book a ride",
    )
}
