/*
 * Shows a bottom-sheet drawer in which the rider picks a sub-service from lists grouped as in-zone
 * and out-of-zone. Content reads a nullable drawer state from an activity-scoped
 * SubServicesViewModel and shows the sheet only while that state is non-null.
 * SubServiceSelectionDrawerContent lays out a Header, then up to two SubServicesSection blocks,
 * each made of SubServiceCell rows. Cell taps, back presses, the close button and sheet dismissal
 * are all handed to separate closure objects that receive the view model. Selection is shown by
 * comparing each model for equality with the view model's selected-sub-service flow.
 */
package via.rider.features.subservices

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.outlined
import com.pelvevan.design_system.molecule.PlexCell
import via.rider.features.common.ui.BackInterceptor
import via.rider.features.common.ui.CircleCloseButton
import via.rider.features.dialog.BottomSheetDialog
import via.rider.features.dialog.DismissibleComposeDialog
import via.rider.features.subservices.models.SubServiceModel
import ridewithvia.mts.maricopamet.R

/**
 * A compose dialog whose isCancellable flag sets three things: whether the sheet can be cancelled,
 * the scrim colour, and whether the header shows a close button.
 */
class SubServiceSelectionDrawerDialog(
    context: Context,
    internal val isCancellable: Boolean
) :
    DismissibleComposeDialog(context, null) {
    override val dialogTag: String = "CancellationReasonSelectionDialog"
    override fun dismissDialog(activity: FragmentActivity) {
        super.dismissDialog(activity)
    }

    @Composable
    override fun Content() {
        // This is called on every recomposition, so the view is disposed when it is detached from
        // its window rather than by the default strategy.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        // Passing the activity as the owner makes hiltViewModel return the activity-scoped
        // instance, so the one used here is the same one SubServiceSelectionDrawerContent fetches.
        // The cast throws if the dialog's context is not a FragmentActivity.
        val viewModel: SubServicesViewModel = hiltViewModel(context as FragmentActivity)
        // The State object itself is kept, not just its value, so the effect closure can read the
        // current state when it runs later instead of a captured snapshot.
        val stateHolder = viewModel.subServicesDrawerStateFlow.collectAsState()
        val state by stateHolder

        // Re-run whenever the drawer state changes
        LaunchedEffect(state, SubServiceSelectionDrawerDialogContentClosure(stateHolder, viewModel, this))
        // A null state renders nothing, which hides the sheet without dismissing the dialog.
        state?.let {
            BottomSheetDialog(
                backgroundColor = ViaDesignSystemTheme.colors.sheetBackground,
                dismiss = SubServiceSelectionDrawerDialogContentClosure2x1(viewModel, this),
                isCancellable = isCancellable,
                scrimColor = if (isCancellable) Color.Transparent else Color.Unspecified,
                content = { SubServiceSelectionDrawerContent(state = it) }
            )
        }
    }

    @Composable
    private fun Header(context: Context, subServicesViewModel: SubServicesViewModel) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight takes up the width the close button leaves, so long titles wrap instead
            // of pushing the button off the row.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    modifier = Modifier
                        .padding(horizontal = ViaDesignSystemTheme.dimensions.defaultSpacing)
                        .semantics(properties = SubServiceSelectionDrawerDialogHeaderClosure1x1x1),
                    text = stringResource(R.string.subserviceSelectorDrawerTitle),
                    style = ViaDesignSystemTheme.labels.titleStyle
                        .copy(color = ViaDesignSystemTheme.colors.textPrimary)
                )
                Box(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.titleSpacing))
                Text(
                    modifier = Modifier
                        .padding(horizontal = ViaDesignSystemTheme.dimensions.defaultSpacing),
                    text = stringResource(R.string.subserviceSelectorDrawerSubtitle),
                    style = ViaDesignSystemTheme.labels.subtitleStyle
                        .copy(color = ViaDesignSystemTheme.colors.textSecondary)
                )
            }
            // The close button exists only for cancellable drawers; otherwise the only exits are
            // those handled by the back interceptor and dismiss closures.
            if (isCancellable) {
                CircleCloseButton(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                    onClick = SubServiceSelectionDrawerDialogHeaderClosure1x2(
                        subServicesViewModel,
                        context,
                        this@SubServiceSelectionDrawerDialog
                    )
                )
            }
        }
    }

    @Composable
    private fun SubServiceSelectionDrawerContent(state: SubServicesDrawerState) {
        val context = LocalContext.current
        val viewModel: SubServicesViewModel = hiltViewModel(context as FragmentActivity)
        // The initial value is null, so no cell shows as selected until the flow emits.
        val selectedSubService by viewModel.getSelectedSubServiceFlow().collectAsState(null)

        // Back presses are sent to a closure holding the view model, so they are handled there
        // rather than by the dialog's default back behaviour.
        BackInterceptor(SubServiceSelectionDrawerDialogSubServiceSelectionDrawerContentClosure(viewModel))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ViaDesignSystemTheme.dimensions.contentTopPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Header(context, viewModel)
            val inZoneSubServices = state.inZoneSubServices
            val outOfZoneSubServices = state.outOfZoneSubServices

            // Only the section list scrolls; the header above it stays fixed.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState(0))
                    .padding(vertical = ViaDesignSystemTheme.dimensions.defaultSpacing)
            ) {
                // Empty lists produce no section and no title. For example, no in-zone items and
                // two out-of-zone items render only the out-of-zone section.
                inZoneSubServices.takeIf { it.isNotEmpty() }?.let { list ->
                    val titleId = state.inZoneTitleResId
                    SubServicesSection(
                        title = titleId?.let { stringResource(titleId) },
                        subservicesModels = list,
                        selectedSubService = selectedSubService,
                        subservicesViewModel = viewModel,
                        context = context,
                        isInZone = true
                    )
                }
                outOfZoneSubServices.takeIf { it.isNotEmpty() }?.let { list ->
                    val titleId = state.outOfZoneTitleResId
                    SubServicesSection(
                        title = titleId?.let { stringResource(titleId) },
                        subservicesModels = list,
                        selectedSubService = selectedSubService,
                        subservicesViewModel = viewModel,
                        context = context,
                        isInZone = false
                    )
                }
            }
        }
    }

    @Composable
    private fun SubServicesSection(
        title: String? = null,
        subservicesModels: List<SubServiceModel>,
        selectedSubService: SubServiceModel?,
        subservicesViewModel: SubServicesViewModel,
        context: Context,
        isInZone: Boolean
    ) {
        title?.let {
            Text(
                text = it,
                modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.defaultSpacing),
                style = ViaDesignSystemTheme.labels.sectionTitleStyle
                    .copy(color = ViaDesignSystemTheme.colors.textPrimary)
            )
        }
        // Each cell gets the item spacing below it except the last one, which gets 2dp. For [A, B,
        // C], A and B get itemSpacing and C gets 2dp.
        subservicesModels.forEach { subservice ->
            val isLast = subservicesModels.last() == subservice
            Box(
                modifier = Modifier
                    .padding(horizontal = ViaDesignSystemTheme.dimensions.defaultSpacing)
                    .padding(
                        bottom = if (isLast)
                            2.dp
                        else
                            ViaDesignSystemTheme.dimensions.itemSpacing
                    )
            ) {
                SubServiceCell(
                    model = subservice,
                    isSelected = selectedSubService == subservice,
                    onSubServiceSelected = SubServiceSelectionDrawerDialogSubServicesSectionClosure2x1x1(
                        subservicesViewModel,
                        isInZone,
                        this@SubServiceSelectionDrawerDialog,
                        context
                    )
                )
            }

        }
    }

    @Composable
    private fun SubServiceCell(
        model: SubServiceModel,
        isSelected: Boolean,
        onSubServiceSelected: (SubServiceModel) -> Unit
    ) {
        // The outlined modifier and cellBorderStroke both draw a 1dp border in the theme border
        // colour with the same corner size.
        PlexCell(
            modifier = Modifier.outlined(
                ViaDesignSystemTheme.colors.border,
                ViaDesignSystemTheme.dimensions.defaultSpacing,
                1.dp
            ).semantics(
                mergeDescendants = true,
                properties = SubServiceSelectionDrawerDialogSubServiceCellClosure1x1(isSelected)
            ),
            onClick = SubServiceSelectionDrawerDialogSubServiceCellClosure2x1(onSubServiceSelected, model),
            leadingView = { SubServiceSelectionDrawerDialogSubServiceCellClosure3(model)() },
            title = { SubServiceSelectionDrawerDialogSubServiceCellClosure5(model)() },
            label = { SubServiceSelectionDrawerDialogSubServiceCellClosure4(isSelected, onSubServiceSelected, model)() },
            trailing = { SubServiceSelectionDrawerDialogSubServiceCellClosure6(model)() },
            shape = RoundedCornerShape(ViaDesignSystemTheme.dimensions.defaultSpacing),
            backgroundColor = ViaDesignSystemTheme.colors.cellBackground,
            cellBorderStroke = BorderStroke(1.dp, ViaDesignSystemTheme.colors.border),
            leadingViewPadding = PaddingValues(start = ViaDesignSystemTheme.dimensions.cellPadding),
            contentPadding = PaddingValues(
                top = ViaDesignSystemTheme.dimensions.cellPadding,
                bottom = ViaDesignSystemTheme.dimensions.cellPadding
            )
        )
    }

}
