/*
 * Holds a MutableState and, on each layout callback, passes that state and the measured pixel size
 * to setLeadingSize.
 */
package com.pelvevan.design_system.atom

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

internal class LeadingSizeCallback(
    private val leadingSize: MutableState<IntSize>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        setLeadingSize(leadingSize, coordinates.size)
    }
}
