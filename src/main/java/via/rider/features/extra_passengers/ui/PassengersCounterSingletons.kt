/*
 * Holds a reusable composable lambda that draws the localized passenger-count label in the theme's
 * default label style and label color.
 */
package via.rider.features.extra_passengers.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelvevan.design_system.PlexTheme
import ridewithvia.mts.maricopamet.R

object PassengersCounterSingletons {
  /**
   * Kept as a value so it can be passed as a slot; padding() with no arguments adds zero padding.
   */
  val numOfPassengersLabel: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.num_of_passengers),
      modifier = Modifier.padding(),
      style = PlexTheme.labels.defaultLabel,
      color = PlexTheme.colors.labelColor,
    )
  }
}
