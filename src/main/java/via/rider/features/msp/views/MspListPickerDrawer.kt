/*
 * Shows a modal drawer where the rider picks an MSP option from a list. The list comes from the
 * view model's state flow. The view model is reached only through the MspSelectionActions
 * interface, and every composable below reports user actions back through it. The state chooses
 * the body: a success state shows the options, a failure state shows a message with a dismiss
 * button, and a loading state shows only the title. Tapping a row calls onMspLocationSelected. The
 * close icon and the failure button both call onListDialogClosed with the current state's type.
 */
package via.rider.features.msp.views

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexDivider
import com.pelvevan.design_system.atom.PlexIconFromResource
import ridewithvia.mts.maricopamet.R
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.msp.entities.MspListItem
import via.rider.features.msp.entities.MspListOptionsState
import via.rider.features.msp.viewmodel.MspSelectionActions
import via.rider.features.msp.viewmodel.MspSelectionViewModel
import via.rider.infra.R as InfraR

/**
 * The drawer is modal. Only its two top corners are rounded, 20 dp each, and the bottom corners
 * stay square.
 */
class MspListPickerDrawer : DrawerScreen.Modal() {

    @Composable
    override fun Content() {
        // The view model is passed on typed as MspSelectionActions, so MspListPickerContent and
        // everything under it depend only on that interface.
        val viewModel = hiltViewModel<MspSelectionViewModel>()
        MspListPickerContent(viewModel)
    }

    /**
     * The getter builds a new shape each time the property is read.
     */
    override val shape: RoundedCornerShape
        get() = RoundedCornerShape(
            topStart = 20.dp,
            topEnd = 20.dp
        )
}


@Composable
fun MspListPickerContent(
    interactor: MspSelectionActions
) {
    // collectAsState subscribes for as long as this is composed, and each emission triggers a
    // recomposition.
    val mspListOptionsState by
        interactor.mspStateFlow
            .collectAsState()
    // The value is copied into a plain local because a delegated property can't be smart-cast; the
    // null check and the when branches below need that cast.
    val state = mspListOptionsState

    // While the flow holds null, nothing is drawn at all, not even the title.
    if (state != null) {
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            // The title, with its close icon, appears in every non-null state, including loading.
            MspOptionTitle(interactor, state)
            // weight(1f, fill = false) lets the box shrink to its content but caps it at the
            // height the column has left, so a long list scrolls inside the LazyColumn and keeps
            // the title on screen. animateContentSize animates the jump in size when the state
            // moves from loading to a result.
            Box(
                modifier = Modifier
                    .animateContentSize()
                    .weight(1f, fill = false),
            ) {
                when (state) {
                    is MspListOptionsState.MspListOptionsStateSuccess -> {
                        MspOptionsList(interactor, state)
                    }
                    is MspListOptionsState.MspListOptionsStateFailure -> {
                        MspOptionsLoadingFailed(interactor, state)
                    }
                    is MspListOptionsState.MspListOptionsStateLoading -> Unit
                }
            }
        }
    }
}

/**
 * The heading takes all the width the close icon leaves, and tapping the icon closes the dialog
 * for this state's type.
 */
@Composable
private fun MspOptionTitle(
    interactor: MspSelectionActions,
    mspListOptionsState: MspListOptionsState
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier
                .padding(end = 16.dp, top = 8.dp)
                .weight(1f),
            text = mspListOptionsState.title,
            style = ViaDesignSystemTheme.typography.heading
        )
        // MspListPickerDrawerMspOptionTitleClosure1x2 adds the button role to the icon's
        // semantics, and the content description comes from a string resource.
        PlexIconFromResource(
            contentDescription = stringResource(R.string.talkback_close_manual_selection_section),
            modifier = Modifier
                .clickable(
                    onClick = { interactor.onListDialogClosed(mspListOptionsState.type) }
                )
                .semantics(properties = MspListPickerDrawerMspOptionTitleClosure1x2),
            resourceId = R.drawable.ic_close_48
        )
    }
}

@Composable
fun MspOptionsList(
    interactor: MspSelectionActions,
    state: MspListOptionsState.MspListOptionsStateSuccess
) {
    Column {
        val description = state.description

        // The description is optional; when it is null, only the list is shown.
        if (description != null) {
            Text(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                text = description,
                style = ViaDesignSystemTheme.typography.body
            )
        }

        LazyColumn(
            modifier = Modifier
                .padding(top = 8.dp),
        ) {
            val mspItems = state.mspOptions

            // Every row gets a divider except the last. With three options, indices 0 and 1 get
            // one and index 2 doesn't; a single option gets none.
            itemsIndexed(mspItems) { index, item ->
                MspItem(
                    interactor = interactor,
                    state = state,
                    item = item,
                    addDivider = index != mspItems.lastIndex
                )
            }
        }
    }
}

/**
 * Draws one tappable option row, which passes both the whole success state and the tapped item to
 * onMspLocationSelected.
 */
@Composable
internal fun MspItem(
    interactor: MspSelectionActions,
    state: MspListOptionsState.MspListOptionsStateSuccess,
    item: MspListItem,
    addDivider: Boolean
) {
    val title = item.name

    Column(
        modifier = Modifier.wrapContentHeight()
    ) {
        // The interaction source is remembered so it survives recomposition, and it is shared with
        // the ripple so the press feedback follows this row's clicks.
        val interactionSource = remember { MutableInteractionSource() }

        // The ripple takes its colour from the secondary button's enabled content colour.
        // mergeDescendants with the title as content description makes a screen reader announce
        // the row as one button.
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .clickable(
                    onClick = {
                        interactor.onMspLocationSelected(state, item)
                    },
                    interactionSource = interactionSource,
                    indication = ripple(
                        bounded = true,
                        color = CtaButtonDefaults.secondaryButtonColors().contentColor(enabled = true).value
                    ),
                    role = Role.Button
                )
                .semantics(mergeDescendants = true) {
                    contentDescription = title
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The row is never shorter than the accessibility minimum size, which keeps the touch
            // target large enough even for short names.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = dimensionResource(id = R.dimen.accessibility_min_size)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Absolute.SpaceBetween,
            ) {
                // weight(1f) gives the name all the width left after the arrow icon, so a long
                // name can't push the arrow out of the row.
                Text(
                    modifier = Modifier.weight(1f),
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    style = ViaDesignSystemTheme.typography.body,
                    color = ViaDesignSystemTheme.colors.contentPrimary
                )
                PlexIconFromResource(
                    resourceId = R.drawable.ic_arrow_right_long,
                    tint = ViaDesignSystemTheme.colors.contentPrimary
                )
            }
        }
        // No divider is drawn under the last row, as decided by the caller.
        if (addDivider) {
            PlexDivider(
                thickness = 2.dp,
                color = ViaDesignSystemTheme.colors.divider
            )
        }
    }
}

/**
 * Shows the failure message, and its button closes the dialog through the same callback and type
 * as the title's close icon.
 */
@Composable
fun MspOptionsLoadingFailed(
    interactor: MspSelectionActions,
    state: MspListOptionsState.MspListOptionsStateFailure
) {
    Column {
        Text(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            text = state.message,
            style = ViaDesignSystemTheme.typography.body
        )

        PlexCtaButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ViaDesignSystemTheme.dimensions.contentSpacing),
            onClick = {
                interactor.onListDialogClosed(state.type)
            },
            text = stringResource(id = InfraR.string.got_it),
            colors = CtaButtonDefaults.primaryButtonColors()
        )
    }
}
