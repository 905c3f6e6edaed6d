/*
 * Holds composable lambdas as stored values for a text wheel picker: two blank rows, a loading
 * spinner, and three preview contents that each place a picker inside a themed, padded box. Each
 * lambda is built once, when the object is first used, and callers read it as a property; none of
 * them keep state of their own.
 */
package com.pelvevan.design_system.molecule.plex_text_wheel_picker.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.PlexTheme
import com.pelvevan.design_system.molecule.plex_text_wheel_picker.models.TimeSlots

/** Shared composable lambdas used by the text wheel picker and its sample content. */
internal object `ComposableSingletons$PlexTextWheelPickerKt` {
  /**
   * Draws a row with empty text in the body label style, so the row shows nothing but uses the
   * same text style as rows that show an option.
   */
  public val leadingEmptyItem: @Composable LazyItemScope.() -> Unit = {
    PlexTextWheelItem(
        text = "",
        textStyle = PlexTheme.labels.body,
    )
  }

  /**
   * Same body as leadingEmptyItem, kept as its own value so that one can change without affecting
   * the other.
   */
  public val trailingEmptyItem: @Composable LazyItemScope.() -> Unit = {
    PlexTextWheelItem(
        text = "",
        textStyle = PlexTheme.labels.body,
    )
  }

  /**
   * The BoxScope receiver means this spinner is meant to be called inside a Box; it takes its
   * colour from the theme's primary colour.
   */
  public val loadingIndicator: @Composable BoxScope.() -> Unit = {
    CircularProgressIndicator(color = PlexTheme.colors.primary)
  }

  public val timeSlotsPreviewContent: @Composable () -> Unit = {
    Box(
        modifier =
            Modifier.background(PlexTheme.colors.background)
                .padding(12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
      // All time slot options are passed to the picker, and onSelected ignores whatever is picked.
      val timeSlots = TimeSlots.allOptions
      PlexTextWheelPicker(
          options = timeSlots,
          onSelected = { },
      )
    }
  }

  /**
   * Uses the same background, 12.dp padding and top-start alignment as the time slots preview;
   * only the picker inside differs.
   */
  public val defaultPreviewContent: @Composable () -> Unit = {
    Box(
        modifier =
            Modifier.background(PlexTheme.colors.background)
                .padding(12.dp),
        contentAlignment = Alignment.TopStart,
    ) { PlexTextWheelPickerDefault() }
  }

  public val withTextPreviewContent: @Composable () -> Unit = {
    Box(
        modifier =
            Modifier.background(PlexTheme.colors.background)
                .padding(12.dp),
        contentAlignment = Alignment.TopStart,
    ) { PlexTextWheelPickerWithText() }
  }
}
