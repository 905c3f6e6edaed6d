/*
 * Renders the search card with an origin field, a destination field, a timeline column of icons on
 * the left and a swap icon on the right. OriginDestinationComponent builds both SearchFieldUiModel
 * instances from the focus and interaction view models and passes them to
 * OriginDestinationInputFields, which renders one SearchField each; it also derives whether
 * SwapButton is shown. Text edits, focus gains and clears all pass through onFieldChanged, which
 * updates the model's text, requests suggestions for in-zone fields and clears the address when
 * the text becomes empty. The drawer state from LocalDrawerConfiguration is shared: focusing a
 * field snaps it to FullScreen, and a collapse that starts from FullScreen clears focus.
 */
package via.rider.features.home_search_screen.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvevan.design_system.ViaColors
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.ExpandedType
import com.pelvevan.design_system.atom.PlexCard
import com.pelvevan.design_system.atom.PlexDivider
import com.pelvevan.design_system.atom.PlexIconFromResource
import com.pelvevan.design_system.atom.PlexInputField
import com.pelvevan.design_system.atom.PlexInputFieldColors
import com.pelvevan.design_system.atom.PlexInputFieldTestTags
import com.pelvevan.design_system.atom.PlexInputFieldTextStyles
import com.pelvevan.design_system.atom.PlexSizeDefaults
import com.pelvevan.design_system.drawOpaqueShadow
import com.pelvevan.design_system.helpers.dpToPx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.analytics.logs.trip.SwapAddressesClickLog
import via.rider.features.common.drawer.LocalDrawerConfiguration
import via.rider.features.home_search_screen.model.SearchFieldUiModel
import via.rider.features.home_search_screen.model.createDestinationFieldUiModel
import via.rider.features.home_search_screen.model.createOriginFieldUiModel
import via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel
import via.rider.features.home_search_screen.viewmodel.SuggestionsListViewModel
import via.rider.features.trip_details.ui.timeline.TimelineVerticalDashedLine
import via.rider.features.tutorial.model.TutorialId
import via.rider.features.tutorial.ui.targetTutorial
import via.rider.features.tutorial.viewmodel.TutorialComposableKey
import via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel
import via.rider.infra.logging.ViaLogger
import via.rider.model.ScreenAnalytics
import via.rider.util.ResourceIdUtils

/**
 * Sets up the card: it creates the two field models, keeps the drawer and field focus in step
 * through three effects, and computes showSwap before laying out the row. The logger is passed
 * down to each SearchField for debug output.
 */
@Composable
fun OriginDestinationComponent(logger: ViaLogger) {
    // hiltViewModel returns the instance held by the nearest ViewModelStoreOwner, so the child
    // composables that fetch these types again get the same objects when they share that owner.
    val focusedFieldViewModel = hiltViewModel<FocusedFieldViewModel>()
    val interactionsViewModel : InteractionsViewModel = hiltViewModel()
    val overlayTutorialEngineViewModel: TutorialOverlayViewModel = hiltViewModel()
    // These calls are not wrapped in remember, so both models are built again on every
    // recomposition from the same two view models.
    val originSearchFieldUiModel : SearchFieldUiModel = createOriginFieldUiModel(focusedFieldViewModel, interactionsViewModel)
    val destinationSearchFieldUiModel: SearchFieldUiModel = createDestinationFieldUiModel(focusedFieldViewModel, interactionsViewModel)

    // Variables to determine if focus requesters should be reset
    val shouldResetOriginFocus  = remember { mutableStateOf(false) }
    // swipeableState can be null, and every use below goes through ?., so with no drawer the snap,
    // collapse and clear branches never run.
    val drawerState = LocalDrawerConfiguration.current.swipeableState
    // Keyboard and focus managers
    val keyboardManager : FocusManager = LocalFocusManager.current
    val context: Context = LocalContext.current

    // The horizontal spacing is converted to pixels because targetTutorial takes its corner radius
    // in px.
    val dimens = dpToPx(context, ViaDesignSystemTheme.dimensions.horizontalSpacing)
    val homeSearchScreenTutorialInputFieldState = overlayTutorialEngineViewModel.getComposableState(
        TutorialId.HomeSearchScreenTutorial,
        TutorialComposableKey.ORIGIN_DESTINATION_COMPONENT)

    // Clear focus when the drawer collapses from full screen; clear an out-of-zone pickup when it expands
    LaunchedEffect(drawerState?.targetValue) {
        // Runs whenever the drawer's target changes. A target of Collapsed while the current value
        // is still FullScreen means a collapse from full screen has just begun, so focus and the
        // keyboard are cleared and onBackPressed is called.
        if ((drawerState?.targetValue == ExpandedType.Collapsed)
            && drawerState?.currentValue == ExpandedType.FullScreen
        ) {
            keyboardManager.clearFocus()
            interactionsViewModel.onBackPressed()
        }

        // isInZone is read only when this effect runs; a change to it alone does not rerun the
        // block, because the only key is the drawer's target value.
        if ((drawerState?.targetValue ?: null) == ExpandedType.FullScreen && !originSearchFieldUiModel.isInZone) {
            interactionsViewModel.clearPickup()
        }
    }

    // shouldResetOriginFocus becomes true in onGloballyPositioned after the card is laid out and
    // is never set back to false. The effect is therefore composed only after the focus requesters
    // are attached to laid-out fields; in Compose, calling requestFocus on an unattached requester
    // throws.
    if (shouldResetOriginFocus.value) {
        // The keys are the state holders themselves, not their values. The effect restarts when a
        // model supplies new holders and puts focus back on whichever field reports itself
        // focused, checking origin first.
        LaunchedEffect(
            originSearchFieldUiModel.isFocused,
            originSearchFieldUiModel.textFieldValue,
            destinationSearchFieldUiModel.isFocused,
            destinationSearchFieldUiModel.textFieldValue,
        ) {
            if (originSearchFieldUiModel.isFocused.value) {
                originSearchFieldUiModel.focusRequester.requestFocus()
            } else if (destinationSearchFieldUiModel.isFocused.value) {
                destinationSearchFieldUiModel.focusRequester.requestFocus()
            }
        }
    }

    // If either field is focused, snap the drawer to FullScreen
    LaunchedEffect(
        originSearchFieldUiModel.isFocused,
        destinationSearchFieldUiModel.isFocused
    ) {
        // Origin is checked first, so if both fields report focus only the origin message is
        // logged; either way the drawer ends at FullScreen.
        if (originSearchFieldUiModel.isFocused.value) {
            // If origin is focused, snap drawer to FullScreen
            logger.debug("OriginDestinationComponent: origin field is focused; snap to full screen")
            drawerState?.snapTo(ExpandedType.FullScreen)
        }
        else if (destinationSearchFieldUiModel.isFocused.value) {
        logger.debug("OriginDestinationComponent: destination field is focused; snap to full screen")
            drawerState?.snapTo(ExpandedType.FullScreen)
        }
    }

    // The remember keys rebuild the derived state when a field's holders, its recompositionKey or
    // the drawer's current value change. Inside, derivedStateOf also tracks the .value reads, so
    // typing or a focus change updates showSwap without a rebuild. Example: origin text "Main St",
    // destination focused, origin in zone and drawer at FullScreen gives true; the same with the
    // drawer Collapsed gives false.
    val showSwap by remember(
        originSearchFieldUiModel.recompositionKey,
        originSearchFieldUiModel.textFieldValue,
        destinationSearchFieldUiModel.recompositionKey,
        destinationSearchFieldUiModel.textFieldValue,
        drawerState?.currentValue
    ) {
        derivedStateOf {
            // Check if one field has text while the other is focused
            val hasTextAndFocus = isSwapEligible(
                originSearchFieldUiModel.textFieldValue.value,
                originSearchFieldUiModel.isFocused.value,
                destinationSearchFieldUiModel.textFieldValue.value,
                destinationSearchFieldUiModel.isFocused.value
            )
            hasTextAndFocus && originSearchFieldUiModel.isInZone && drawerState?.currentValue == ExpandedType.FullScreen
        }
    }

    // The position callback is remembered, so the modifier keeps the same lambda across
    // recompositions; it only ever sets the flag to true, however often layout runs.
    PlexCard(
        modifier = Modifier
            .onGloballyPositioned(remember {
                { _: LayoutCoordinates -> shouldResetOriginFocus.value = true }
            })
            .fillMaxWidth()
            .wrapContentHeight()
            .targetTutorial(
                shouldMeasure = overlayTutorialEngineViewModel.isTutorialPending(TutorialId.HomeSearchScreenTutorial),
                targetShape = homeSearchScreenTutorialInputFieldState,
                cornerRadiusPx = dimens),
        borderRadius = ViaDesignSystemTheme.dimensions.cardCornerRadius,
        shadowModifier = Modifier
            .drawOpaqueShadow(
                shadowColor = ViaColors.nearBlack,
                alpha = 0.1f,
                shadowRadius = ViaDesignSystemTheme.dimensions.cardCornerRadius,
                elevation = ViaDesignSystemTheme.elevation.sm,
                shadowOffset = 1.dp
            )
    ) {
        // The fields take the width left between the timeline icons and the swap icon through
        // weight(1f), and the row never gets shorter than OriginDestinationDefaults.minHeight.
        Row(
            modifier = Modifier
                .heightIn(min = OriginDestinationDefaults.minHeight),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TimelineIcons(
                modifier = Modifier.padding(
                    start = ViaDesignSystemTheme.dimensions.horizontalSpacing,
                    top = ViaDesignSystemTheme.dimensions.verticalSpacing,
                    bottom = ViaDesignSystemTheme.dimensions.verticalSpacing
                )
            )
            OriginDestinationInputFields(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(1f)
                    .padding(0.dp, 0.dp, ViaDesignSystemTheme.dimensions.horizontalSpacing, 0.dp),
                originSearchFieldModel = originSearchFieldUiModel,
                destinationSearchFieldModel = destinationSearchFieldUiModel,
                logger = logger
            )
            // When showSwap is false, SwapButton emits nothing and its padding is not applied, so
            // the weighted fields take the freed width.
            SwapButton(
                modifier = Modifier.padding(
                    0.dp,
                    0.dp,
                    ViaDesignSystemTheme.dimensions.horizontalSpacing,
                    0.dp
                ),
                shouldShowSwap = showSwap,
            )
        }
    }
}

/**
 * Stacks the origin field, a divider and the destination field, moving the paddings so that the
 * divider stays at a fixed distance from the top and bottom of the column.
 */
@Composable
fun OriginDestinationInputFields(
    modifier: Modifier,
    originSearchFieldModel: SearchFieldUiModel,
    destinationSearchFieldModel: SearchFieldUiModel,
    logger: ViaLogger,
) {

    // An extra top offset applies only when the field has text or focus: 5dp for origin and 3dp
    // for destination. The same amounts are subtracted from the divider's top and the
    // destination's bottom padding, so the total height stays the same.
    val originSearchFieldTopPadding =
        if (originSearchFieldModel.textFieldValue.value.text.isEmpty() && !originSearchFieldModel.isFocused.value) {
            0.dp
        } else {
            5.dp
        }
    val destinationSearchFieldTopPadding =
        if (destinationSearchFieldModel.textFieldValue.value.text.isEmpty() && !destinationSearchFieldModel.isFocused.value) {
            0.dp
        } else {
            3.dp
        }


    // column to show fields (and only fields) vertically
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // handle for origin field UI model
        SearchField(
            modifier = Modifier.padding(top = (ViaDesignSystemTheme.dimensions.verticalSpacing +
                    originSearchFieldTopPadding)),
            labelText = getOriginLabelText(originSearchFieldModel.isCurrentLocation),
            labelColor = getOriginLabelColor(originSearchFieldModel.isCurrentLocation),
            placeholderText = stringResource(R.string.select_pickup_location_placeholder),
            placeholderColor = ViaDesignSystemTheme.colors.textPlaceholder,
            fieldModel = originSearchFieldModel,
            textStyles = PlexInputFieldTextStyles(
                textStyle = ViaDesignSystemTheme
                    .labels.inputStyle
                    .copy(
                        color = if (originSearchFieldModel.showGreyedOutAddress == true) {
                            // showGreyedOutAddress is compared with true, so both false and null
                            // give the primary text color.
                            ViaDesignSystemTheme.colors.textDisabled
                        } else {
                            ViaDesignSystemTheme.colors.textPrimary
                        },
                        textAlign = TextAlign.Start),
                labelTextStyle = ViaDesignSystemTheme.labels.contentStyle,
                placeholderTextStyle = ViaDesignSystemTheme.labels.inputStyle,
            ),
            testTags = PlexInputFieldTestTags(
                ResourceIdUtils.getResourceId("originSearchFieldTextId"),
                ResourceIdUtils.getResourceId("originSearchFieldLabelId"),
                ResourceIdUtils.getResourceId("originSearchFieldPlaceholderId")
            ),
            logger = logger
        )
        // Worked example: origin has text (5dp) and destination is empty and unfocused (0dp). That
        // gives origin top = verticalSpacing + 5, divider top = dividerSpacing − 5, divider bottom
        // = dividerSpacing and destination bottom = verticalSpacing. The sums match the case where
        // both offsets are zero.
        PlexDivider(modifier = Modifier.padding(
            start = ViaDesignSystemTheme.dimensions.horizontalSpacing,
            top = (ViaDesignSystemTheme.dimensions.dividerSpacing - originSearchFieldTopPadding),
            end = 0.dp,
            bottom = (ViaDesignSystemTheme.dimensions.dividerSpacing + destinationSearchFieldTopPadding)))
        // The destination's label and label color are fixed. Unlike the origin, its placeholder
        // uses the primary text color and the placeholder style.
        SearchField(
            modifier = Modifier.padding(
                0.dp,
                0.dp,
                0.dp, (ViaDesignSystemTheme.dimensions.verticalSpacing - destinationSearchFieldTopPadding)
            ),
            labelText = stringResource(R.string.destination),
            labelColor = ViaColors.gray800,
            placeholderText = stringResource(R.string.where_to),
            placeholderColor = ViaDesignSystemTheme.colors.textPrimary,
            fieldModel = destinationSearchFieldModel,
            textStyles = PlexInputFieldTextStyles(
                textStyle =  ViaDesignSystemTheme
                    .labels.inputStyle
                    .copy(
                        color = ViaDesignSystemTheme.colors.textPrimary,
                        textAlign = TextAlign.Start),
                labelTextStyle = ViaDesignSystemTheme.labels.contentStyle,
                placeholderTextStyle =  ViaDesignSystemTheme
                    .labels.placeholderStyle),
            testTags = PlexInputFieldTestTags(
                ResourceIdUtils.getResourceId("destinationSearchFieldTextId"),
                ResourceIdUtils.getResourceId("destinationSearchFieldLabelId"),
                ResourceIdUtils.getResourceId("destinationSearchFieldPlaceholderId"))
            ,
            logger = logger
        )
    }
}

/**
 * Wraps one PlexInputField around a SearchFieldUiModel. Typing goes through onFieldChanged with
 * the address reset. Gaining focus records the focused address type, may snap the drawer, and
 * either refreshes suggestions or empties an out-of-zone field. Clearing empties the text without
 * resetting the stored address.
 */
@Composable
fun SearchField(
    modifier: Modifier = Modifier,
    labelText: String,
    labelColor: Color,
    placeholderText: String,
    placeholderColor: Color,
    fieldModel: SearchFieldUiModel,
    textStyles: PlexInputFieldTextStyles,
    testTags: PlexInputFieldTestTags,
    logger: ViaLogger
) {
    // View models to retrieve predictions
    val suggestionsListViewModel : SuggestionsListViewModel = hiltViewModel()
    val focusedFieldViewModel : FocusedFieldViewModel = hiltViewModel()
    val interactionsViewModel : InteractionsViewModel = hiltViewModel()

    // Retrieve drawer state and initialize coroutine scope
    val drawerState = LocalDrawerConfiguration.current.swipeableState
    // This scope is remembered across recompositions and tied to the composition, so a launched
    // snap is cancelled when this field leaves the screen.
    val scope = rememberCoroutineScope()

    // Remembered without keys, so whatever is read on first composition is kept for as long as
    // this field stays in composition.
    val isTalkBackEnabled = remember { interactionsViewModel.isTalkBackEnabled }


    // key discards and rebuilds the whole input field, including its internal state, when the
    // model supplies a new text holder or a new recompositionKey.
    key(fieldModel.textFieldValue, fieldModel.recompositionKey) {
        PlexInputField(
            modifier = modifier
                .focusRequester(fieldModel.focusRequester),
            textFieldValueState = fieldModel.textFieldValue,
            onChange = { query ->
                onFieldChanged(
                    fieldModel,
                    suggestionsListViewModel,
                    interactionsViewModel,
                    query
                )
            },
            onFocusedChanged = { focusState ->
                if (focusState.isFocused) {
                    // The focused address type is recorded before the drawer snap and the
                    // suggestion request below.
                    focusedFieldViewModel.onFocusedFieldChanged(fieldModel.addressType)

                    // The snap runs only when the drawer is not already full screen. The block
                    // built by OriginDestinationComponentSearchFieldClosure2x1 is launched in this
                    // field's scope with the logger, label and drawer state.
                    if (drawerState?.currentValue != ExpandedType.FullScreen) {
                        scope.launch(block = OriginDestinationComponentSearchFieldClosure2x1(logger, labelText,
                            drawerState))
                    }

                    // An in-zone field requests suggestions for its current text as soon as it
                    // gains focus, so the list matches the field even before the user types.
                    if (fieldModel.isInZone) {
                        suggestionsListViewModel.onQueryChanged(
                            fieldModel.textFieldValue.value.text,
                            fieldModel.addressType
                        )
                    } else {
                        // An out-of-zone address is cleared when the search field gains focus
                        onFieldChanged(fieldModel, suggestionsListViewModel,
                            interactionsViewModel, "", false)
                    }

                }
            },
            onClearMethod = {
                onFieldChanged(fieldModel, suggestionsListViewModel,
                    interactionsViewModel, "", false)
            },
            label = labelText,
            placeholder = placeholderText,
            colors = PlexInputFieldColors(
                textColor = if (fieldModel.isInZone) {
                    // Out-of-zone text is drawn in the secondary color. The cursor and unfocused
                    // indicator reuse labelColor, so the origin shows the accent color when it is
                    // the current location.
                    ViaDesignSystemTheme.colors.textPrimary
                } else {
                    ViaDesignSystemTheme.colors.textSecondary
                },
                placeholderColor = placeholderColor,
                cursorColor = labelColor,
                unfocusedIndicatorColor= labelColor
            ),
            clearIconSize = PlexSizeDefaults.iconSize,
            trailingIconOffset = DpOffset(16.dp, 0.dp),
            clearIconContentDescription = stringResource(R.string.talkback_clear),
            textStyles = textStyles,
            clearIconOnClick = {
                focusedFieldViewModel.onFocusedFieldChanged(fieldModel.addressType)
                if (!fieldModel.isInZone) {
                    // For an out-of-zone field, the clear icon also empties the text with
                    // resetAddress false; for an in-zone field it only records focus.
                    onFieldChanged(fieldModel, suggestionsListViewModel,
                        interactionsViewModel, "", false)
                }
            },
            inputFieldTestTags = testTags,
            isTalkBackEnabled = isTalkBackEnabled,
        )
    }

}

/**
 * Applies a query to a field model in a fixed order. Suggestions are requested first, but only for
 * in-zone fields. The text is replaced only if it differs, with the cursor at the end, so "Elm"
 * gives TextRange(3). An empty query then clears the stored address. resetAddress defaults to true
 * for typing, while the focus and clear paths pass false.
 */
private fun onFieldChanged(
    searchFieldUiModel : SearchFieldUiModel,
    suggestionsListViewModel : SuggestionsListViewModel,
    interactionsViewModel : InteractionsViewModel,
    query: String,
    resetAddress: Boolean = true
) {

    if (searchFieldUiModel.isInZone) {
        suggestionsListViewModel.onQueryChanged(query, searchFieldUiModel.addressType)
    }

    //new search field text value
    if (query != searchFieldUiModel.textFieldValue.value.text) {
        searchFieldUiModel. textFieldValue.value = TextFieldValue(query, TextRange(query.length))
    }

    if (query.isEmpty()) {
        interactionsViewModel.clearAddress(searchFieldUiModel.addressType, resetAddress)
    }
}


/**
 * Shows the swap icon only while shouldShowSwap is true. A tap logs the swap with the address type
 * of the focused field, swaps the suggestion queries, then swaps the addresses, in that order.
 */
@Composable
fun SwapButton(
    modifier: Modifier = Modifier,
    shouldShowSwap: Boolean
) {
    val interactionsViewModel : InteractionsViewModel = hiltViewModel()
    val suggestionsListViewModel : SuggestionsListViewModel = hiltViewModel()
    val focusedFieldViewModel : FocusedFieldViewModel = hiltViewModel()
    key(shouldShowSwap) {
        if (shouldShowSwap) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = modifier
            ) {
                // swap button
                val onSwap: () -> Unit = {
                    SwapAddressesClickLog(
                        addressType = focusedFieldViewModel.addressTypeFlow().value,
                        source = ScreenAnalytics.SearchScreen).track()
                    suggestionsListViewModel.onQueriesSwapped()
                    interactionsViewModel.swapAddresses()
                }
                PlexIconFromResource(
                    resourceId = R.drawable.ic_plex_search_swap,
                    modifier = Modifier
                        .clickable(onClick = onSwap),
                    contentDescription = stringResource(R.string.talkback_swap),
                )

            }
        }
    }
}

/**
 * Draws the origin icon, a dashed gray line of timelineLineHeight and the destination icon in one
 * column. It keeps no state and takes only the caller's modifier.
 */
@Composable
fun TimelineIcons(modifier : Modifier) {

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        PlexIconFromResource(
            resourceId = R.drawable.ic_plex_search_origin
        )
        TimelineVerticalDashedLine(
            modifier = Modifier
                .height(ViaDesignSystemTheme.dimensions.timelineLineHeight)
                .padding(0.dp, ViaDesignSystemTheme.dimensions.verticalSpacing, 0.dp, ViaDesignSystemTheme.dimensions.timelineBottomSpacing),
            color = ViaColors.gray300,
        )

        PlexIconFromResource(
            resourceId = R.drawable.ic_plex_search_destination
        )
    }
}

/**
 * Shows the current-location text when the origin is the user's location, otherwise the generic
 * origin label.
 */
@Composable
fun getOriginLabelText(isCurrentLocation: Boolean) : String {
    return if (isCurrentLocation) {
        stringResource(R.string.your_current_location)
    } else {
        stringResource(R.string.origin)
    }
}

/**
 * Uses the accent color for the current-location case, matching getOriginLabelText, and gray800
 * otherwise.
 */
@Composable
fun getOriginLabelColor(isCurrentLocation: Boolean) : Color {
    return if (isCurrentLocation) {
        ViaDesignSystemTheme.colors.textAccent
    } else {
        ViaColors.gray800
    }
}

/**
 * True when one field has non-blank text while the other field has focus. Example: origin "A" with
 * destination focused gives true. Origin "  " counts as blank and gives false. Origin "A" focused
 * with an empty destination also gives false, because text and focus sit in the same field. The
 * function reads no Compose state.
 */
fun isSwapEligible(originTextFieldValue: TextFieldValue,
                   isOriginFocused: Boolean,
                   destinationTextFieldValue: TextFieldValue,
                   isDestinationFocused: Boolean) : Boolean {

    return (!originTextFieldValue.text.isBlank() && isDestinationFocused) ||
            (!destinationTextFieldValue.text.isBlank() && isOriginFocused)
}
