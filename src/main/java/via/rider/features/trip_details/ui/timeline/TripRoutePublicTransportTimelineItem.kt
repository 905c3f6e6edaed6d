/*
 * Renders one public-transport leg of a trip route as a card with a vertical timeline down its
 * left side. The card has a pickup row with the ETA and a badge per line, then a tappable duration
 * row that expands the intermediate stops. Below come the more-departures block, the drop-off row
 * and an optional disclaimer. Every part is drawn from the first entry of the leg's lines, and
 * each timeline column is 56dp wide so the line segments stack into one continuous stroke. The
 * three callbacks pass unchanged from the entry point through LegStops into LegMoreDepartures.
 */
package via.rider.features.trip_details.ui.timeline

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconPaddingDefaults
import com.pelvevan.design_system.atom.PlexCard
import com.pelvevan.design_system.atom.badge.BadgeHeight
import com.pelvevan.design_system.atom.badge.PlexBadge
import com.pelvevan.design_system.molecule.PlexCell
import com.pelvevan.design_system.plexTripRouteCardShadow

import via.rider.activities.multileg.MultiLegType
import via.rider.features.alternative_lines.ui.MoreDepartures
import via.rider.features.common.ui.DisclaimerLabel
import via.rider.features.common.ui.TimeOrLiveETA
import via.rider.features.proposal.model.LineColor
import via.rider.features.proposal.model.defaultLineColor
import via.rider.features.trip_details.model.TripRoutePublicTransportLegUIModel
import via.rider.frontend.entity.directions.AlternativeLine
import ridewithvia.mts.maricopamet.R

/**
 * Public entry point. The leg must have at least one line, because the first one is read
 * unconditionally. The callbacks are not invoked here; they are only forwarded down to the
 * more-departures block.
 */
@Composable
fun TripRoutePublicTransportTimelineItem(
    leg: TripRoutePublicTransportLegUIModel,
    onShowAlternativeLines: (List<AlternativeLine>) -> Unit = TripRoutePublicTransportTimelineItemTripRoutePublicTransportTimelineItemClosure,
    onMoreDeparturesExpanded: (String?) -> Unit = TripRoutePublicTransportTimelineItemTripRoutePublicTransportTimelineItemClosure2,
    onMoreDeparturesChipClick: (String?, List<AlternativeLine>) -> Unit = TripRoutePublicTransportTimelineItemTripRoutePublicTransportTimelineItemClosure3,
) {
    // first() throws NoSuchElementException on an empty list, so an empty lines list crashes the
    // composition. All colours, ETAs, stops and the drop-off come from this entry, while the other
    // lines appear only as badges.
    val selectedLine = leg.lines.first()
    // The card is inset by the theme's content padding on both sides and carries the trip-route
    // card shadow.
    PlexCard(
        modifier = Modifier
            .padding(horizontal = ViaDesignSystemTheme.dimensions.contentPadding)
            .plexTripRouteCardShadow(IconPaddingDefaults.cardShadow),
    ) {
        Column {
            // Pickup must come first so that its timeline segment sits on top of the stops segment
            // that LegStops draws.
            LegPickup(leg, selectedLine)
            LegStops(leg, selectedLine, onShowAlternativeLines, onMoreDeparturesExpanded, onMoreDeparturesChipClick)
        }
    }
}

@Composable
private fun LegPickup(
    leg: TripRoutePublicTransportLegUIModel,
    selectedLine: TripRoutePublicTransportLegUIModel.Line,
) {
    // A line without its own colours falls back to defaultLineColor(), the same rule used by the
    // drop-off, stops and more-departures sections.
    val lineColor = selectedLine.lineColor ?: defaultLineColor()
    // IntrinsicSize.Max makes the row as tall as its tallest child, so the timeline column on the
    // left can stretch to match the text column.
    Row(
        modifier = Modifier.height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon comes from getLegIcon, so an unknown or null leg type still gets the bus icon.
        TransportationTimeLineVerticalLine(id = getLegIcon(leg.type), color = lineColor.lineColor)
        Column(
            modifier = Modifier.wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PlexCell(
                verticalAlignment = Alignment.Top,
                contentPadding = PaddingValues(top = ViaDesignSystemTheme.dimensions.contentPadding),
                leadingView = {
                    Spacer(Modifier.width(ViaDesignSystemTheme.dimensions.itemSpacing))
                    selectedLine.pickupEta?.let {
                        // Nothing is shown in the leading slot beyond the spacer when the selected
                        // line has no pickup ETA.
                        TimeOrLiveETA(time = it, isLiveETA = selectedLine.isLiveEta)
                    }
                },
                title = {
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        // Each badge uses its own line's colours, or the default when it has none.
                        leg.lines.forEach { legLine ->
                            val legLineColor = legLine.lineColor ?: defaultLineColor()
                            // The talkback description is built only when the line has a name; a
                            // nameless line gets a badge with no content description.
                            PlexBadge(
                                height = BadgeHeight.TALL,
                                bannerContentDescription = legLine.name?.let { stringResource(R.string.talkback_public_transportation_leg_line, it) },
                                text = legLine.name,
                                textStyle = ViaDesignSystemTheme.labels.badge,
                                contentColor = legLineColor.contentColor,
                                backgroundColor = legLineColor.lineColor
                            )
                            // A spacer follows every badge, including the last one, so the row
                            // ends with one trailing gap.
                            Spacer(Modifier.width(ViaDesignSystemTheme.dimensions.badgeSpacing))
                        }
                    }
                },
                label = {
                    leg.pickupLabel?.let {
                        Text(
                            modifier = Modifier.padding(top = ViaDesignSystemTheme.dimensions.itemSpacing),
                            text = it,
                            style = ViaDesignSystemTheme.labels.caption,
                            color = ViaDesignSystemTheme.colors.textSecondary
                        )
                    }
                }
            )
        }
    }
}

/**
 * Draws the end of the leg: a line segment capped by a 12dp circle, with the drop-off ETA, the
 * stop title and optional instructions beside it.
 */
@Composable
private fun LegDropOff(
    leg: TripRoutePublicTransportLegUIModel,
    line: TripRoutePublicTransportLegUIModel.Line,
) {
    val lineColor = line.lineColor ?: defaultLineColor()
    Row(
        modifier = Modifier.height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The drop-off uses the theme's line bottom spacing instead of the 4dp default, which sets
        // the gap under the closing circle.
        VerticalLineLegItem(color = lineColor.lineColor, bottomPadding = ViaDesignSystemTheme.dimensions.lineBottomSpacing)
        Column(
            modifier = Modifier.wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The top spacer pushes the text down so it lines up with the circle at the bottom of
            // the line segment.
            Spacer(Modifier.height(ViaDesignSystemTheme.dimensions.sectionSpacing))
            PlexCell(
                verticalAlignment = Alignment.Top,
                contentPadding = PaddingValues(ViaDesignSystemTheme.dimensions.cellPadding),
                leadingView = {
                    line.dropoffEta?.let {
                        // The drop-off ETA is optional; when it is null the title starts at the
                        // cell's leading edge.
                        Text(
                            modifier = Modifier.padding(end = ViaDesignSystemTheme.dimensions.contentPadding),
                            text = it,
                            style = ViaDesignSystemTheme.labels.caption,
                            color = ViaDesignSystemTheme.colors.textSecondary
                        )
                    }
                },
                title = {
                    val requestStop = leg.legSecInstructions ?: stringResource(R.string.request_stop)
                    Text(
                        text = requestStop,
                        style = ViaDesignSystemTheme.labels.body,
                        color = ViaDesignSystemTheme.colors.textPrimary
                    )
                },
                label = {
                    leg.dropoffInstructions?.let {
                        Text(
                            text = it,
                            style = ViaDesignSystemTheme.labels.caption,
                            color = ViaDesignSystemTheme.colors.textSecondary
                        )
                    }
                }
            )
            // Fixed 16dp gap below the drop-off cell, before any disclaimer row.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Composable
private fun LegStops(
    leg: TripRoutePublicTransportLegUIModel,
    line: TripRoutePublicTransportLegUIModel.Line,
    onShowAlternativeLines: (List<AlternativeLine>) -> Unit,
    onMoreDeparturesExpanded: (String?) -> Unit,
    onMoreDeparturesChipClick: (String?, List<AlternativeLine>) -> Unit,
) {
    // The expanded flag lives only in composition memory, so it starts collapsed again whenever
    // this item leaves and re-enters composition.
    var showStops by remember { mutableStateOf(false) }
    val lineColor = line.lineColor ?: defaultLineColor()
    Column {
        Row(
            modifier = Modifier.height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Same 56dp width as the other timeline columns, so this line segment lines up with
            // the pickup icon and the stop circles.
            Column(
                modifier = Modifier.width(56.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) lets the line fill the column, and the row's intrinsic max height
                // stretches it to the height of the duration text block.
                TimelineVerticalLine(modifier = Modifier.weight(1f), color = lineColor.lineColor)
            }
            // The whole duration block is the tap target, and each tap flips showStops. The
            // chevron below switches icons to match the state.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .clickable { showStops = !showStops },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // A trailing space separates the duration text from the 8dp chevron icon.
                    Text(
                        text = line.totalDurationDesc + " ",
                        style = ViaDesignSystemTheme.labels.body,
                        color = ViaDesignSystemTheme.colors.textPrimary
                    )
                    Icon(
                        painter = painterResource(if (showStops) R.drawable.ic_chevron_up else R.drawable.ic_dropdown_timetable),
                        contentDescription = null,
                        tint = ViaDesignSystemTheme.colors.iconPrimary,
                        modifier = Modifier.width(8.dp)
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }

        // With an empty stops list, nothing after the duration row is drawn: no more-departures
        // block, no drop-off and no disclaimer.
        if (line.stops.isNotEmpty()) {
            if (showStops) {
                line.stops.forEach {
                    // The last stop is never drawn as an intermediate stop row; the drop-off row
                    // below closes the leg instead. For example, with stops A, B, C expanded, rows
                    // A and B are drawn, followed by more departures and the drop-off.
                    if (it != line.stops.last() && showStops) {
                        LegStopRow(lineColor = lineColor, stopName = it.name)
                    }
                }
            }

            LegMoreDepartures(leg, line, onShowAlternativeLines, onMoreDeparturesExpanded, onMoreDeparturesChipClick)

            LegDropOff(leg, line)

            // Only null is checked here. An empty label still lays out this row with its padding
            // and spacers, but LegDisclaimerLabel then draws nothing inside it.
            if (leg.disclaimerLabel != null) {
                Row(
                    modifier = Modifier.padding(bottom = ViaDesignSystemTheme.dimensions.contentPadding),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The 56dp spacer indents the disclaimer past the timeline column so it aligns
                    // with the stop and drop-off text.
                    Spacer(modifier = Modifier.width(56.dp))
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        LegDisclaimerLabel(
                            leg = leg
                        )
                    }
                    Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.contentPadding))
                }
            }
        }
    }
}

/**
 * One intermediate stop: a line segment above and below an 8dp circle, next to the stop name.
 */
@Composable
private fun LegStopRow(
    lineColor: LineColor,
    stopName: String,
) {
    Row(
        modifier = Modifier.height(IntrinsicSize.Max),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier.width(56.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The two weighted line segments split the row height evenly, which centres the circle
            // vertically against the name text.
            TimelineVerticalLine(modifier = Modifier.weight(1f), lineColor.lineColor)
            TransportationTimelineCircle(color = lineColor.lineColor, outerSize = 8.dp)
            TimelineVerticalLine(modifier = Modifier.weight(1f), color = lineColor.lineColor)
        }
        Text(
            modifier = Modifier.padding(vertical = 6.dp),
            text = stopName,
            style = ViaDesignSystemTheme.labels.body,
            color = ViaDesignSystemTheme.colors.textPrimary
        )
    }
}

/**
 * Connects the leg's alternative-line data to MoreDepartures, using the same colour fallback as
 * the rest of the item.
 */
@Composable
private fun LegMoreDepartures(
    leg: TripRoutePublicTransportLegUIModel,
    line: TripRoutePublicTransportLegUIModel.Line,
    onShowAlternativeLines: (List<AlternativeLine>) -> Unit,
    onMoreDeparturesExpanded: (String?) -> Unit,
    onMoreDeparturesChipClick: (String?, List<AlternativeLine>) -> Unit,
) {
    // The general more-departures click hands over all alternative lines, sorted with
    // DepartureTimeComparator. sortedWith returns a new list, so the leg's own list keeps its
    // order.
    MoreDepartures(
        currentLineColor = line.lineColor ?: defaultLineColor(),
        linesAfterPickup = leg.alternativeLinesAfterPickup,
        allLines = leg.alternativeLines,
        moreDeparturesSubtitle = leg.moreDeparturesSubtitle ?: "",
        legType = leg.type,
        onMoreDeparturesClick = { onShowAlternativeLines(leg.alternativeLines.sortedWith(DepartureTimeComparator())) },
        onMoreDeparturesExpanded = onMoreDeparturesExpanded,
        onMoreDeparturesChipClick = onMoreDeparturesChipClick,
    )
}

/**
 * Line segment capped by a 12dp circle, with bottomPadding of space below it. The weighted line
 * needs a parent with a bounded height, which the callers here get from IntrinsicSize.Max rows.
 */
@Composable
fun VerticalLineLegItem(
    color: Color,
    bottomPadding: Dp = 4.dp,
) {
    Column(
        modifier = Modifier.width(56.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TimelineVerticalLine(modifier = Modifier.weight(1f), color = color)
        TransportationTimelineCircle(color = color, outerSize = 12.dp)
        Spacer(modifier = Modifier.height(bottomPadding))
    }
}

/**
 * Draws the disclaimer only when the leg's label is non-null and non-empty; otherwise it emits
 * nothing.
 */
@Composable
fun LegDisclaimerLabel(
    modifier: Modifier = Modifier,
    leg: TripRoutePublicTransportLegUIModel,
) {
    leg.disclaimerLabel?.takeIf { it.isNotEmpty() }?.let { label ->
        DisclaimerLabel(
            modifier = modifier,
            disclaimerLabel = label
        )
    }
}

// Icon of the multi-leg type matching the leg type, or the bus icon when none matches.
private fun getLegIcon(legType: String?): Int {
    // Matching ignores case, and the first entry in declaration order whose type matches wins.
    val type = MultiLegType.values().firstOrNull { it.type.equals(legType, ignoreCase = true) }
    return type?.plexIcon ?: R.drawable.ic_plex_bus
}
