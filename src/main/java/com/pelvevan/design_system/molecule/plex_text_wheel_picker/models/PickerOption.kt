package com.pelvevan.design_system.molecule.plex_text_wheel_picker.models

/**
 * The name screens use for one option of the text wheel picker.
 */
typealias PickerOption = PlexTextWheelPickerUIModel
