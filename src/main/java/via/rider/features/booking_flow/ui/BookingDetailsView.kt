/*
 * Shows the booking-details step of the booking flow as up to two collapsible sections: a
 * travel-reason wheel picker and pickup/dropoff note fields. BookingDetailsView reads everything
 * it shows from BookingRideDetails and keeps two saved expansion flags. Tapping either header
 * flips its own flag and clears the other. LocationCommentContent places two
 * LocationCommentSection fields, one above and one below a divider, and each sends typed text to
 * its own view-model method. Ride data flows down from BookingRideDetails, and user choices flow
 * back up through the view model.
 */
package via.rider.features.booking_flow.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvevan.design_system.DesignSystemTheme
import com.pelvevan.design_system.atom.PlexDivider
import com.pelvevan.design_system.atom.PlexInputField
import com.pelvevan.design_system.atom.PlexInputFieldColors
import com.pelvevan.design_system.atom.PlexInputFieldTextStyles
import com.pelvevan.design_system.atom.PlexWheelPickerSimple
import kotlin.math.max
import ridewithvia.mts.maricopamet.R
import via.rider.features.booking_flow.entities.BookingRideDetails
import via.rider.features.booking_flow.ui.common.ExpandableSection
import via.rider.features.booking_flow.ui.common.ExpandableSectionHeader
import via.rider.features.booking_flow.viewmodel.BookingFlowViewModel

/**
 * The viewModel parameter is nullable. When it is null, the note callbacks do nothing because of
 * the safe calls, and null is passed into the picker's selection closure.
 */
@Composable
fun BookingDetailsView(
    bookingRideDetails: BookingRideDetails,
    viewModel: BookingFlowViewModel? = hiltViewModel(),
) {
    // These values are read again on every recomposition, so a new BookingRideDetails updates the
    // header title and the picker rows without any local copy.
    val travelReasonDetails = bookingRideDetails.travelReasonDetails
    // The picker later looks this reason up with indexOf, which returns -1 when it is null or not
    // in the list; max(0, …) turns that into the first row, so three reasons with no match open on
    // index 0.
    val selectedTravelReason = bookingRideDetails.selectedTravelReason
    val selectedTravelReasonText = selectedTravelReason?.travelReasonText
    val showLocationComments = bookingRideDetails.showLocationComments

    // Create separate states for each expandable section - saved across configuration changes
    var isTravelDetailsReasonExpanded by rememberSaveable(
        init = BookingDetailsViewBookingDetailsViewIsTravelDetailsReasonExpandedClosure2
    )
    // The two flags are saved separately and start from their own init closures. Because each
    // toggle clears the other flag, at most one section is open after any header tap.
    var isLocationCommentsExpanded by rememberSaveable(
        init = BookingDetailsViewBookingDetailsViewIsLocationCommentsExpandedClosure2
    )

    // imePadding adds bottom padding equal to the on-screen keyboard's height, so the note fields
    // can stay above it while typing.
    Column(
        modifier = Modifier.imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Travel Reason Section
        if (!travelReasonDetails.isNullOrEmpty()) {
            // isExpanded is read from the saved flag on every recomposition, so this section
            // follows isTravelDetailsReasonExpanded rather than holding its own open state.
            ExpandableSection(
                modifier = Modifier.padding(horizontal = DesignSystemTheme.dimensions.horizontalPadding),
                isExpanded = isTravelDetailsReasonExpanded,
                onClickExpandToggle = {
                    isTravelDetailsReasonExpanded = !isTravelDetailsReasonExpanded
                    // Close the other section
                    isLocationCommentsExpanded = false
                },
                header = {
                    ExpandableSectionHeader(
                        title = if (!selectedTravelReasonText.isNullOrEmpty()) {
                            // When a reason is selected, its text is appended after a single
                            // space, for example the localized prefix followed by " Medical". An
                            // empty or null text falls through to the plain title.
                            stringResource(R.string.travel_reason_with_selection) + " " + selectedTravelReasonText
                        } else {
                            // This plain title is used both when nothing is selected and when the
                            // selected reason has empty text.
                            stringResource(R.string.travel_reason)
                        },
                        subtitle = stringResource(R.string.change_travel_reason),
                        isExpanded = isTravelDetailsReasonExpanded
                    )
                },
                content = {
                    val talkbackSelected = stringResource(R.string.talkback_selected)
                    travelReasonDetails?.let { reasons ->
                        PlexWheelPickerSimple(
                            count = reasons.size,
                            selectedIndex = max(0, reasons.indexOf(selectedTravelReason)),
                            rowCount = 5,
                            onItemSelected = BookingDetailsViewBookingDetailsViewClosure1x3x1(viewModel, reasons),
                            getItemText = BookingDetailsViewBookingDetailsViewClosure1x3x2(reasons),
                            selectedItemContentDescription = remember(talkbackSelected) {
                                // Keyed on the localized string, this description closure is built
                                // once and rebuilt only when talkbackSelected changes, for example
                                // after a locale switch. It is not recreated on every
                                // recomposition.
                                BookingDetailsViewBookingDetailsViewClosure1x3x3x1(talkbackSelected)
                            },
                        )
                    }
                }
            )
        }

        // Location Comments Section
        if (showLocationComments) {
            // This section is drawn only when showLocationComments is true. If it is false, its
            // saved flag can still be changed by the travel-reason toggle, but nothing shows it.
            ExpandableSection(
                modifier = Modifier.padding(horizontal = DesignSystemTheme.dimensions.horizontalPadding),
                isExpanded = isLocationCommentsExpanded,
                onClickExpandToggle = {
                    isLocationCommentsExpanded = !isLocationCommentsExpanded
                    // Close the other section
                    isTravelDetailsReasonExpanded = false
                },
                header = {
                    ExpandableSectionHeader(
                        title = stringResource(R.string.notes_title),
                        subtitle = stringResource(R.string.notes_subtitle),
                        isExpanded = isLocationCommentsExpanded,
                        isOptionalSection = true
                    )
                },
                content = {
                    LocationCommentContent(bookingRideDetails, viewModel)
                }
            )
        }
    }
}

@Composable
fun LocationCommentContent(
    bookingRideDetails: BookingRideDetails,
    viewModel: BookingFlowViewModel?,
) {
    // Either note may be null. Each value is passed down only as the starting text of its field.
    val pickupNotes = bookingRideDetails.notesPickup
    val dropoffNotes = bookingRideDetails.notesDropoff

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The pickup and dropoff sections differ only in their strings, the location name, the
        // starting note and the view-model method their edits reach.
        LocationCommentSection(
            modifier = Modifier.padding(vertical = DesignSystemTheme.dimensions.verticalPadding),
            locationTitle = stringResource(R.string.pickup_title),
            locationHint = stringResource(R.string.talkback_enter_pickup_notes),
            locationName = bookingRideDetails.originName,
            locationComment = pickupNotes,
            onFieldChange = {
                viewModel?.onBookingDetailsPickupChange(it)
            },
        )
        // The divider gets the same vertical padding as the sections, so the spacing around it
        // matches the spacing inside them.
        PlexDivider(
            modifier = Modifier.padding(vertical = DesignSystemTheme.dimensions.verticalPadding)
        )
        // Dropoff edits go to a different view-model method than pickup edits, so the two notes
        // are stored separately.
        LocationCommentSection(
            modifier = Modifier.padding(vertical = DesignSystemTheme.dimensions.verticalPadding),
            locationTitle = stringResource(R.string.dropoff_title),
            locationHint = stringResource(R.string.talkback_enter_dropoff_notes),
            locationName = bookingRideDetails.destinationName,
            locationComment = dropoffNotes,
            onFieldChange = {
                viewModel?.onBookingDetailsDropoffChange(it)
            }
        )
    }
}

@Composable
fun LocationCommentSection(
    modifier: Modifier = Modifier,
    locationTitle: String,
    locationHint: String,
    locationName: String,
    locationComment: String?,
    onFieldChange: (String) -> Unit,
) {
    // remember has no key, so locationComment is read only on the first composition, with null
    // becoming an empty field. A later change to the incoming comment does not replace text
    // already in the field, and the field keeps its own cursor and selection in this state.
    val textFieldValue = remember { mutableStateOf(TextFieldValue(locationComment ?: "")) }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title and the location name are drawn as two stacked Text lines above the input.
        Text(
            text = locationTitle,
            style = DesignSystemTheme.labels.titleStyle,
            color = DesignSystemTheme.colors.textPrimary
        )
        Text(
            text = locationName,
            style = DesignSystemTheme.labels.subtitleStyle,
            color = DesignSystemTheme.colors.textPrimary
        )

        // The field reads and writes textFieldValue itself, while onChange passes each new string
        // to onFieldChange. The parent therefore learns of every edit but does not drive what is
        // displayed.
        PlexInputField(
            modifier = Modifier
                .padding(top = DesignSystemTheme.dimensions.verticalPadding)
                .focusRequester(FocusRequester()),
            textFieldValueState = textFieldValue,
            placeholder = locationHint,
            onChange = onFieldChange,
            colors = PlexInputFieldColors(
                backgroundColor = DesignSystemTheme.colors.fieldBackground,
                placeholderColor = DesignSystemTheme.colors.textSecondary,
                cursorColor = DesignSystemTheme.colors.textPrimary
            ),
            isSupportText = true,
            textStyles = PlexInputFieldTextStyles(
                textStyle = DesignSystemTheme.labels.titleStyle.copy(
                    textAlign = androidx.compose.ui.text.style.TextAlign.Start
                ),
                labelTextStyle = DesignSystemTheme.labels.labelStyle,
                placeholderTextStyle = DesignSystemTheme.labels.titleStyle
            )
        )
    }
}
