/*
 * Builds the starting step index: step zero out of a total of one.
 */
package via.rider.features.booking_flow.viewmodel

import via.rider.features.booking_flow.entities.StepIndex

fun createDefaultDetails(): StepIndex = StepIndex(current = 0, total = 1)
