/*
 * Renders an expandable "more departures" section in a trip timeline. A vertical line in the
 * current line's color runs down the left, with a text column on the right. `MoreDepartures` keeps
 * a local expanded flag and passes it to `MoreDeparturesTitle`, which toggles it and shows a
 * chevron to match. When the section is collapsed, the column shows the subtitle. When expanded,
 * `AlternativeLines` lists up to four alternative lines, optionally followed by
 * `MoreDeparturesChip`.
 */
package via.rider.features.alternative_lines.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.DesignSystemTheme
import com.pelvevan.design_system.atom.PlexChip
import com.pelvevan.design_system.atom.PlexIconFromResource
import ridewithvia.mts.maricopamet.R
import via.rider.features.proposal.mapper.ProposalColorMapper
import via.rider.features.proposal.model.LineColor
import via.rider.features.proposal.model.defaultLineColor
import via.rider.features.trip_details.ui.timeline.TimelineVerticalLine
import via.rider.frontend.entity.directions.AlternativeLine
import via.rider.util.DateUtils2

/**
 * Draws nothing when `linesAfterPickup` is empty. `onMoreDeparturesExpanded` fires on opening
 * only, and the chip reports the shown lines through `onMoreDeparturesChipClick` before calling
 * `onMoreDeparturesClick`.
 */
@Composable
fun MoreDepartures(
    currentLineColor: LineColor,
    linesAfterPickup: List<AlternativeLine>,
    allLines: List<AlternativeLine>,
    moreDeparturesSubtitle: String,
    legType: String?,
    onMoreDeparturesClick: () -> Unit,
    onMoreDeparturesExpanded: (legType: String?) -> Unit = {},
    onMoreDeparturesChipClick: (legType: String?, alternateLines: List<AlternativeLine>) -> Unit = { _, _ -> },
) {
    // The section starts collapsed, and `remember` keeps the flag across recompositions so a
    // redraw does not reset it.
    val isExpanded = remember {
        mutableStateOf(false)
    }
    if (linesAfterPickup.isEmpty()) return
    val theme = DesignSystemTheme

    // `IntrinsicSize.Max` gives the row the height of its taller child, so the weighted timeline
    // line on the left stretches to match the text column as it grows on expansion.
    Row(
        modifier = Modifier.height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.width(56.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // `weight(1f)` makes the line fill the whole column height set by the row.
            TimelineVerticalLine(
                modifier = Modifier.weight(1f),
                color = currentLineColor.lineColor
            )
        }
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(
                    top = theme.dimensions.spacingMedium,
                    bottom = theme.dimensions.spacingLarge
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each click flips the flag. The expansion callback runs only when the new value is
            // true, so collapsing reports nothing.
            MoreDeparturesTitle(
                isExpanded,
                onClick = {
                    isExpanded.value = !isExpanded.value
                    if (isExpanded.value) {
                        onMoreDeparturesExpanded(legType)
                    }
                },
                moreDeparturesSubtitleText = moreDeparturesSubtitle
            )
            // Reading `isExpanded.value` here subscribes this composable, so toggling it switches
            // between the list and the subtitle.
            if (isExpanded.value) {
                // At most the first four lines after pickup are listed
                val alternateLines =
                    linesAfterPickup.subList(0, 4.coerceAtMost(linesAfterPickup.size))
                // The chip appears when `allLines` holds more entries than are shown. For example,
                // with 6 in `allLines` and 5 after pickup, 4 are shown and 6 > 4 adds the chip.
                // With 3 and 3, 3 are shown and no chip appears.
                AlternativeLines(

                    lines = alternateLines,
                    showMoreDeparturesChip = allLines.size > alternateLines.size,
                    onMoreDeparturesClick = {
                        onMoreDeparturesChipClick(
                            legType,
                            linesAfterPickup.subList(0, 4.coerceAtMost(linesAfterPickup.size))
                        )
                        onMoreDeparturesClick()
                    }
                )
            } else {
                // While collapsed, only the subtitle text sits under the title.
                MoreDeparturesSubtitle(
                    moreDeparturesSubtitle
                )
            }
        }
    }
}

@Composable
private fun MoreDeparturesSubtitle(
    text: String
) {
    val theme = DesignSystemTheme
    Text(
        text = text,
        color = theme.colors.subtitleText,
        style = theme.labels.caption
    )
}

/**
 * The whole row is the click target. `isExpanded` is read both to choose the chevron and to decide
 * the accessibility description.
 */
@Composable
private fun MoreDeparturesTitle(
    isExpanded: MutableState<Boolean>,
    onClick: () -> Unit,
    moreDeparturesSubtitleText: String
) {
    val theme = DesignSystemTheme
    Row(
        modifier = Modifier
            .clickable(
                onClick = {
                    onClick()
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val moreDeparturesText = stringResource(R.string.more_departures)
        Text(
            text = moreDeparturesText,
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    // While collapsed, the description joins the title and the subtitle directly,
                    // so a screen reader also hears the hidden-state summary. When expanded, no
                    // description is set here.
                    if (!isExpanded.value) {
                        contentDescription = moreDeparturesText + moreDeparturesSubtitleText
                    }
                }
                .wrapContentWidth()
                .padding(end = theme.dimensions.spacingSmall),
            color = theme.colors.titleText,
            style = theme.labels.title
        )
        // The chevron points up when expanded and down when collapsed, tinted with the accent
        // color.
        PlexIconFromResource(
            if (isExpanded.value) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down,
            modifier = Modifier.width(8.dp),
            tint = theme.colors.accent
        )
    }
}

/**
 * Lays out one row per line in a centered column, then the chip if requested.
 */
@Composable
private fun AlternativeLines(
    modifier: Modifier = Modifier,
    lines: List<AlternativeLine>,
    showMoreDeparturesChip: Boolean,
    onMoreDeparturesClick: () -> Unit
) {
    val theme = DesignSystemTheme
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        lines.forEachIndexed { _, line ->
            val lineInfo = line.lineInfo
            // Lines with no `lineInfo` are skipped entirely, spacer included, so fewer rows than
            // list entries can appear.
            if (lineInfo != null) {
                // Each time stays null when either the trip or its timestamp is missing. Otherwise
                // the timestamp is formatted with `DateUtils2.formatTime`.
                val departureTime = line.trip?.plannedDepartureTs?.let { DateUtils2.formatTime(it) }
                val arrivalTime = line.trip?.destinationArrivalTs?.let { DateUtils2.formatTime(it) }
                Spacer(Modifier.height(theme.dimensions.spacingXSmall))
                // The fully qualified name calls the `AlternativeLine` composable in this package
                // rather than the imported entity type of the same name. Missing short name and
                // head sign become empty strings, and an unmapped color falls back to
                // `defaultLineColor()`.
                via.rider.features.alternative_lines.ui.AlternativeLine(
                    lineNumber = lineInfo.shortName ?: "",
                    lineColor = ProposalColorMapper.fromLineColor(lineInfo.color) ?: defaultLineColor(),
                    headSign = lineInfo.headSign ?: "",
                    departureTime = departureTime,
                    arrivalTime = arrivalTime
                )
            }
        }
        if (showMoreDeparturesChip) {
            MoreDeparturesChip(onMoreDeparturesClick)
        }
    }
}

/**
 * Pads the chip from the list above and from the right edge.
 */
@Composable
private fun MoreDeparturesChip(
    onMoreDeparturesClick: () -> Unit
) {
    val theme = DesignSystemTheme
    Box(
        modifier = Modifier.padding(
            top = theme.dimensions.spacingMedium,
            end = theme.dimensions.spacingLarge
        )
    ) {
        // One string serves as both the visible chip label and its accessibility description.
        val contentDescription = stringResource(R.string.alternative_lines_more)
        PlexChip(
            modifier = Modifier.semantics {
                // Marking the chip as a button tells accessibility services it is actionable.
                role = Role.Button
                this.contentDescription = contentDescription
            },
            onClick = {
                onMoreDeparturesClick()
            }
        ) {
            Text(
                text = contentDescription,
                modifier = Modifier.padding(end = theme.dimensions.spacingSmall),
                color = theme.colors.accent,
                style = theme.labels.caption
            )
            // The down chevron is left without a tint argument, unlike the title's chevron.
            PlexIconFromResource(
                R.drawable.ic_chevron_down,
                modifier = Modifier.width(8.dp)
            )
        }
    }
}
