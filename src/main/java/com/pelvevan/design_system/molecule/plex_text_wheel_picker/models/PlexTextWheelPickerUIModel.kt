/*
 * Holds one picker option: an id string and its displayed text.
 */
package com.pelvevan.design_system.molecule.plex_text_wheel_picker.models

data class PlexTextWheelPickerUIModel(
    val id: String,
    val optionText: String,
)
