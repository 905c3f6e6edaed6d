/*
 * Keeps one shared composable lambda that shows the reselect-timeslot error string as body-styled
 * text inside a box.
 */
package via.rider.features.im_late.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.PlexTheme
import ridewithvia.mts.maricopamet.R

object ComposableSingletons {
    /**
     * Stored as a property, so each caller gets the same lambda instance rather than building a
     * new one.
     */
    val reselectTimeslotErrorText: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.schedule_reselect_timeslot_error),
            style = PlexTheme.labels.bodyStyle,
        )
    }
}
