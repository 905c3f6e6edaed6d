/*
 * A singleton basic drawer screen that takes all of its behaviour from DrawerScreen.Basic.
 */
package via.rider.features.timeslots.ui

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.features.common.drawer.DrawerScreen

@StabilityInferred(parameters = 1)
object DefaultTimeslotsDrawerScreen : DrawerScreen.Basic()
