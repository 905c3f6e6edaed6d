/*
 * Shows alternative lines in a modal bottom sheet. It first measures the list content off-screen,
 * then uses that height to pick whether the sheet opens fully or half expanded. The sheet state is
 * created once, stored through the view model, and reused whenever the view model returns it. Back
 * presses, swiping to hidden and closing the sheet all call the view model's dismiss.
 */
package via.rider.features.alternative_lines.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexCard
import com.pelvevan.design_system.atom.PlexModalBottomSheet
import com.pelvevan.design_system.helpers.DimensionSubcomposeLayout
import via.rider.features.alternative_lines.AlternativeLinesViewModel
import via.rider.features.proposal.mapper.ProposalColorMapper
import via.rider.features.proposal.model.defaultLineColor
import via.rider.frontend.entity.directions.AlternativeLine
import via.rider.util.DateUtils2

@Composable
fun AlternativeLinesBottomSheet(lines: List<AlternativeLine>) {
    val alternativeLinesViewModel = viewModel<AlternativeLinesViewModel>()

    // Back presses go to the view model's dismiss and are not passed on to the system handler.
    BackHandler {
        alternativeLinesViewModel.dismiss()
    }

    // The content is measured before the sheet is built, so the size map holds one entry, keyed
    // "content".
    DimensionSubcomposeLayout(
        modifier = Modifier.fillMaxHeight(),
        contentToMeasure = mapOf("content" to @Composable { AlternativeLinesContent(lines) }),
    ) { size ->
        val contentHeight =
            size.values.map { it.height }.reduce { acc, height -> acc + height }

        // Turns pixels into dp: 600 px at density 2.0 is 300 dp, which on an 800 dp screen is
        // 0.375 of its height, so the sheet opens expanded.
        val contentHeightDp = with(LocalDensity.current) {
            contentHeight / density
        }

        // Short content opens fully expanded, taller content opens half expanded
        val fitsInHalfScreen =
            contentHeightDp.dp / LocalConfiguration.current.screenHeightDp.dp < 0.5

        // A state is only built when the view model has none, so later recompositions keep the
        // sheet where the user left it instead of working out the initial value again.
        var sheetState = alternativeLinesViewModel.getBottomSheetState()
        if (sheetState == null) {
            sheetState =
                rememberModalBottomSheetState(
                    initialValue =
                        if (fitsInHalfScreen) ModalBottomSheetValue.Expanded else ModalBottomSheetValue.HalfExpanded,
                    confirmValueChange = {
                        if (it == ModalBottomSheetValue.Hidden) {
                            // Swiping down to Hidden dismisses through the view model; returning
                            // true accepts every state change.
                            alternativeLinesViewModel.dismiss()
                        }
                        true
                    },
                    skipHalfExpanded = false,
                )
            // Stores the new state so that the next recomposition finds it and skips creating one.
            alternativeLinesViewModel.setBottomSheetState(sheetState)
        }

        // Closing the sheet also dismisses, just as the back handler and the hide callback do.
        PlexModalBottomSheet(
            isCancellable = true,
            bottomSheetState = sheetState,
            onClosed = {
                alternativeLinesViewModel.dismiss()
            },
            hasDraggableSign = true,
        ) {
            // The same content is composed again here for display, after being measured above.
            AlternativeLinesContent(lines = lines)
        }
    }
}

@Composable
internal fun AlternativeLinesContent(lines: List<AlternativeLine>) {
    val dimensions = ViaDesignSystemTheme.dimensions

    PlexCard(
        modifier =
            Modifier.padding(
                start = dimensions.contentPadding(),
                top = dimensions.sheetTopPadding(),
                end = dimensions.contentPadding(),
                bottom = dimensions.contentPadding(),
            ),
    ) {
        // The scroll sits inside the vertical padding, so the padding stays fixed while the rows
        // scroll.
        Column(
            modifier =
                Modifier
                    .padding(vertical = ViaDesignSystemTheme.dimensions.listVerticalPadding())
                    .verticalScroll(
                        state = rememberScrollState(),
                    ),
            verticalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.itemSpacing()),
        ) {
            // Adds one row per line, in list order; an empty list leaves an empty card.
            for (line in lines) {
                // The fully qualified name calls this package's composable, not the imported
                // entity class of the same name. Missing fields become empty text, the default
                // colour or no time.
                via.rider.features.alternative_lines.ui.AlternativeLine(
                    modifier = Modifier.padding(start = ViaDesignSystemTheme.dimensions.contentPadding()),
                    lineNumber = line.lineInfo?.shortName ?: "",
                    lineColor = ProposalColorMapper.fromLineColor(line.lineInfo?.color) ?: defaultLineColor(),
                    headSign = line.lineInfo?.headSign ?: "",
                    departureTime = line.trip?.plannedDepartureTs?.let { DateUtils2.formatTime(it) },
                    arrivalTime = line.trip?.destinationArrivalTs?.let { DateUtils2.formatTime(it) },
                )
            }
        }
    }
}
