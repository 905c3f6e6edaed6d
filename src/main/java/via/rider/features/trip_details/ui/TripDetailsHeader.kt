/*
 * Builds the header at the top of trip details in two variants: a drawer header with an options or
 * close button, and a screen header with a back button. Both stack a title row, a vertical spacer
 * and DepartureArrival, which shows up to two SubHeaderBlock columns for the departure and arrival
 * times. Times and titles are nullable: a missing time hides its block, and a missing title falls
 * back to a string resource. Click callbacks are optional and run only when they are non-null.
 */
package via.rider.features.trip_details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.molecule.PlexBackButton
import via.rider.features.common.ui.CircleCloseButton
import via.rider.features.common.ui.CircleOptionsButton
import via.rider.util.ResourceIdUtils
import ridewithvia.mts.maricopamet.R

/**
 * Each block is shown only when its time is non-null. For example, departureTime "10:05" with
 * arrivalTime null gives one block, titled departureTitle or, if that is null, the
 * multi_leg_scheduled_at_title resource.
 */
@Composable
internal fun DepartureArrival(
  departureTime: String?,
  departureTitle: String?,
  arrivalTime: String?,
  arrivalTitle: String?,
) {
  // The row sets its own horizontal content padding, so it is inset even inside a parent with zero
  // horizontal padding.
  Row(
    modifier =
      Modifier.padding(
        horizontal = ViaDesignSystemTheme.dimensions.contentPadding(),
        vertical = 0.dp,
      ),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {
    departureTime?.let {
      SubHeaderBlock(
        modifier = Modifier.semantics(properties = TripDetailsHeaderDepartureArrivalClosure1x1x1),
        title = departureTitle ?: stringResource(id = R.string.multi_leg_scheduled_at_title),
        content = it)
    }
    // The gap is added only between two visible blocks, so a single block has no trailing space.
    if (departureTime != null && arrivalTime != null) {
      Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.itemSpacing()))
    }
    arrivalTime?.let {
      SubHeaderBlock(
        modifier = Modifier.semantics(properties = TripDetailsHeaderDepartureArrivalClosure1x2x1),
        title = arrivalTitle ?: stringResource(id = R.string.multi_leg_eta_title),
        content = it)
    }
  }
}

/**
 * The caller's modifier is extended rather than replaced, so the semantics set by DepartureArrival
 * stay on the column.
 */
@Composable
internal fun SubHeaderBlock(
  modifier: Modifier,
  title: String,
  content: String,
) {
  // mergeDescendants joins the title and content into one accessibility node, so they are read
  // together.
  Column(
    modifier = modifier.semantics(mergeDescendants = true, properties = TripDetailsHeaderSubHeaderBlockClosure),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start) {
    Text(
      text = title,
      color = ViaDesignSystemTheme.colors.secondaryText(),
      style = ViaDesignSystemTheme.labels.subHeaderTitle(),
    )
    Text(
      text = content,
      color = ViaDesignSystemTheme.colors.primaryText(),
      style = ViaDesignSystemTheme.labels.subHeaderContent(),
    )
  }
}

/**
 * onOptionsClick picks the trailing button. When it is non-null, the options button is shown and
 * onClosed has no control in this header. When it is null, the close button is shown even if
 * onClosed is null, and tapping it then does nothing.
 */
@Composable
fun TripDetailsDrawerHeader(
  modifier: Modifier = Modifier,
  departureTitle: String? = null,
  departureTime: String? = null,
  arrivalTitle: String? = null,
  arrivalTime: String? = null,
  onOptionsClick: (() -> Unit)? = null,
  onClosed: (() -> Unit)? = null,
) {
  Column(
      modifier =
          modifier.padding(
              horizontal = ViaDesignSystemTheme.dimensions.contentPadding(),
              vertical = ViaDesignSystemTheme.dimensions.verticalPadding(),
          ),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
  ) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
      // weight(1f) gives the title all the width left in the row, which pushes the trailing button
      // to the end.
      Text(
        text = stringResource(id = R.string.trip_details),
        modifier =
          Modifier
            .weight(1f)
            .semantics(properties = TripDetailsHeaderTripDetailsDrawerHeaderClosure1x1x1)
            .testTag(ResourceIdUtils.getResourceId("tripDetailsTextId")),
        color = ViaDesignSystemTheme.colors.primaryText(),
        style = ViaDesignSystemTheme.labels.headerTitle(),
      )
      // The options button gets end padding from the theme, while the close button uses a fixed
      // 12.dp horizontal padding.
      if (onOptionsClick != null) {
        Box(
          modifier = Modifier.padding(
            start = 0.dp,
            top = 0.dp,
            end = ViaDesignSystemTheme.dimensions.endPadding(),
            bottom = 0.dp),
          contentAlignment = Alignment.TopStart
        ) {
          CircleOptionsButton(onClick = onOptionsClick)
        }
      } else {
        // stringResource is composable, so the text is read here; the semantics lambda below is
        // not a composable scope.
        val desc = stringResource(R.string.button_close)
        CircleCloseButton(
          modifier =
            Modifier
              .padding(horizontal = 12.dp, vertical = 0.dp)
              .semantics(mergeDescendants = false) {
                contentDescription = desc
                isTraversalGroup = true
                traversalIndex = TraversalIndexes.secondIndex
              },
          onClick = { onClosed?.let{  it() } })
      }
    }
    // The spacer height uses contentPadding, so the gap matches the horizontal inset.
    Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.contentPadding()))
    DepartureArrival(
      departureTitle = departureTitle,
      departureTime = departureTime,
      arrivalTitle = arrivalTitle,
      arrivalTime = arrivalTime,
    )
  }
}

/**
 * Unlike the drawer variant, the column has zero horizontal padding, so the back button sits at
 * the edge. A back button is always shown, and no options button is offered.
 */
@Composable
fun TripDetailsScreenHeader(
  modifier: Modifier = Modifier,
  departureTitle: String? = null,
  departureTime: String? = null,
  arrivalTitle: String? = null,
  arrivalTime: String? = null,
  onClosed: (() -> Unit)? = null,
) {
  Column(
      modifier =
          modifier.padding(
              horizontal = 0.dp,
              vertical = ViaDesignSystemTheme.dimensions.verticalPadding(),
          ),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
  ) {
    // The row is centered vertically so the back button and the title line up, whereas the drawer
    // row aligns them to the top.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Pressing back calls onClosed if it is set; otherwise it does nothing.
        PlexBackButton(
            contentDescription = stringResource(id = R.string.talkback_back),
            onBackPressed = { onClosed?.let{  it() } }
        )
      Text(
        text = stringResource(id = R.string.trip_details),
        modifier =
          Modifier
            .weight(1f)
            .semantics(properties = TripDetailsHeaderTripDetailsScreenHeaderClosure1x1x2)
            .testTag(ResourceIdUtils.getResourceId("tripDetailsTextId")),
        color = ViaDesignSystemTheme.colors.primaryText(),
        style = ViaDesignSystemTheme.labels.headerTitle(),
      )
    }
    Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.contentPadding()))
    DepartureArrival(
      departureTitle = departureTitle,
      departureTime = departureTime,
      arrivalTitle = arrivalTitle,
      arrivalTime = arrivalTime,
    )
  }
}
