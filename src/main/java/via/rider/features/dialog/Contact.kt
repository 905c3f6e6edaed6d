package via.rider.features.dialog

/**
 * Content descriptions of the bottom-sheet dialog's parts, by which accessibility services and UI
 * tests find them.
 */
object Contact {
    const val bottom_sheet_dialog_content = "bottom_sheet_dialog_content"
    const val bottom_sheet_dialog_primary_button = "bottom_sheet_dialog_primary_button"
    const val bottom_sheet_dialog_secondary_button = "bottom_sheet_dialog_secondary_button"
}
