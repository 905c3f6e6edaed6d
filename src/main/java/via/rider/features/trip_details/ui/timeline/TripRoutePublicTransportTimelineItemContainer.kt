/*
 * Binds a public-transport timeline leg to two view models by passing the timeline item lambdas
 * that forward its alternative-lines, expansion and chip-click callbacks to them.
 */
package via.rider.features.trip_details.ui.timeline

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.features.alternative_lines.AlternativeLinesViewModel
import via.rider.features.trip_details.model.TripRoutePublicTransportLegUIModel

@Composable
fun TripRoutePublicTransportTimelineItemContainer(leg: TripRoutePublicTransportLegUIModel) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so both view
    // models survive recomposition and are shared with other callers in that scope.
    val alternativeLinesViewModel = viewModel<AlternativeLinesViewModel>()
    val tripDetailsViewModel = viewModel<TripDetailsViewModel>()
    TripRoutePublicTransportTimelineItem(
        leg = leg,
        onShowAlternativeLines = { lines -> alternativeLinesViewModel.showAlternativeLines(lines) },
        onMoreDeparturesExpanded = { origin -> tripDetailsViewModel.logAlternativeLinesView(origin) },
        onMoreDeparturesChipClick = { event, lines -> tripDetailsViewModel.logAlternativeLines(event, lines) }
    )
}
