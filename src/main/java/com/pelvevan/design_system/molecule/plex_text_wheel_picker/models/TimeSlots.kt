/*
 * Supplies five fixed time-slot options, ten minutes apart, as one list.
 */
package com.pelvevan.design_system.molecule.plex_text_wheel_picker.models

object TimeSlots {
    private val slot1230 = PlexTextWheelPickerUIModel("1", "12:30")
    private val slot1240 = PlexTextWheelPickerUIModel("2", "12:40")
    private val slot1250 = PlexTextWheelPickerUIModel("3", "12:50")
    private val slot1300 = PlexTextWheelPickerUIModel("4", "13:00")
    private val slot1310 = PlexTextWheelPickerUIModel("5", "13:10")

    /**
     * List order follows time, with ids "1" through "5" in the same order.
     */
    val allOptions = listOf(slot1230, slot1240, slot1250, slot1300, slot1310)
}
