package com.pelvevan.design_system.atom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.dismiss
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Displays a modal bottom sheet with customizable content and UI.
 *
 * @param modifier to be applied to the layout of the bottom sheet
 * @param isCancellable if the bottom sheet can be cancellable with swiping
 * @param onLaunch fires when the modal is launched
 * @param onDispose fires when the modal is disposed
 * @param onClosed fires when the modal is closed
 * @param onModalBottomSheetStateChanged permits to access the bottom sheet state
 * @param bottomSheetState permits to customize the bottom sheet state
 * @param primaryButton composable content of the primary button at the bottom of the modal bottom sheet
 * @param secondaryButton composable content of the secondary button at the bottom of the modal bottom sheet
 * @param shouldShowTopSpace decides if a space between the top and the content of the bottom sheet should be added
 * @param hasDraggableSign decides if the draggable bottom sheet composable should be displayed
 * @param backgroundColor background of the bottom sheet split
 * @param scrimColor color of the scrim that obscures content when the sheet is open
 * @param sheetGesturesEnabled whether the sheet responds to user input, e.g. swiping or clicking on the scrim
 * @param omitScrim draws no scrim behind the sheet
 * @param onVoiceOverClose given, the sheet offers screen readers a dismiss action that runs it
 * @param content composable content of the modal bottom sheet
 */
@Composable
fun PlexModalBottomSheet(
    modifier: Modifier = Modifier,
    isCancellable: Boolean = false,
    onLaunch: () -> Unit = {},
    onDispose: () -> Unit = {},
    onClosed: () -> Unit = {},
    onModalBottomSheetStateChanged: MutableStateFlow<ModalBottomSheetValue>? = null,
    bottomSheetState: ModalBottomSheetState = createDefaultModalBottomSheetState(
        isCancellable = isCancellable,
        onClosed = onClosed,
        onModalBottomSheetStateChanged = onModalBottomSheetStateChanged
    ),
    buttonArrangement: ButtonArrangement = ButtonArrangement.HORIZONTAL,
    primaryButton: (@Composable () -> Unit)? = null,
    secondaryButton: (@Composable () -> Unit)? = null,
    shouldShowTopSpace: Boolean = true,
    hasDraggableSign: Boolean = false,
    backgroundColor: Color = ViaDesignSystemTheme.colors.background,
    scrimColor: Color = ModalBottomSheetDefaults.scrimColor,
    sheetGesturesEnabled: Boolean = true,
    omitScrim: Boolean = false,
    onVoiceOverClose: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // Keyed on currentValue, so this reruns on every settled state change, which means onLaunch
    // fires on each change (including to Hidden), not just once on first composition.
    LaunchedEffect(key1 = bottomSheetState.currentValue) {
        onModalBottomSheetStateChanged?.value = bottomSheetState.currentValue
        onLaunch()
    }

    // The effect is created only while the sheet is visible; when currentValue becomes Hidden it
    // leaves composition and its onDispose runs, so onDispose fires both on hiding and on leaving
    // the screen while shown.
    if (bottomSheetState.currentValue != ModalBottomSheetValue.Hidden) {
        DisposableEffect(key1 = Unit) {
            onDispose {
                // Forces the shared flow back to Hidden so a later sheet built from it does not
                // start Expanded.
                onModalBottomSheetStateChanged?.value = ModalBottomSheetValue.Hidden
                onDispose.invoke()
            }
        }
    }

    val shape = PlexDrawerDefaults.getDrawerShape()
    val elevation = PlexDrawerDefaults.drawerElevation

    // The sheet is the whole composable; the layout's underlying screen content is left empty, so
    // whatever sits behind the scrim is drawn by the caller.
    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = Modifier.semantics {
                    if (onVoiceOverClose != null) {
                        dismiss {
                            onVoiceOverClose()
                            true
                        }
                    }
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The draggable sign takes priority over the top spacer; when both flags are true
                // only the sign is shown.
                if (hasDraggableSign) {
                        DraggableSign()
                    } else if (shouldShowTopSpace) {
                        Spacer(modifier = Modifier.height(24.dp))
                    }
                content()
                // The button area, including its padding, is omitted entirely when neither button
                // is given.
                if (primaryButton != null || secondaryButton != null) {
                    when (buttonArrangement) {
                        ButtonArrangement.HORIZONTAL -> {
                            Row(
                                modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.padding),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Horizontally the secondary button is placed first (start side)
                                // and each present button takes an equal weighted share, so a
                                // single button fills the row.
                                if (secondaryButton != null) {
                                    Box(modifier = Modifier.weight(1f)) {
                                        secondaryButton()
                                    }
                                }
                                // The gap is added only between two buttons, never beside a lone
                                // one.
                                if (primaryButton != null && secondaryButton != null) {
                                    Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacing))
                                }
                                if (primaryButton != null) {
                                    Box(modifier = Modifier.weight(1f)) {
                                        primaryButton()
                                    }
                                }
                            }
                        }

                        ButtonArrangement.VERTICAL -> {
                            Column(
                                modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.padding),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // Vertically the order is reversed: primary on top, secondary
                                // below.
                                primaryButton?.invoke()
                                if (primaryButton != null && secondaryButton != null) {
                                    Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.spacing))
                                }
                                secondaryButton?.invoke()
                            }
                        }
                    }
                }
            }
        },
        modifier = modifier,
        sheetState = bottomSheetState,
        sheetGesturesEnabled = sheetGesturesEnabled,
        sheetShape = shape,
        sheetElevation = elevation,
        sheetBackgroundColor = backgroundColor,
        scrimColor = if (omitScrim) Color.Transparent else scrimColor,
        content = {},
    )
}

/**
 * Used as a default argument, so it is remembered in the caller's composition; isCancellable and
 * onClosed are captured when first remembered.
 */
@Composable
private fun createDefaultModalBottomSheetState(
    isCancellable: Boolean,
    onClosed: () -> Unit,
    onModalBottomSheetStateChanged: MutableStateFlow<ModalBottomSheetValue>?,
): ModalBottomSheetState {
    // The initial value comes from the shared flow when one is given, so a sheet recreated after
    // configuration change reopens in the last reported state; without a flow it starts Expanded.
    return rememberModalBottomSheetState(
        initialValue = onModalBottomSheetStateChanged?.value ?: ModalBottomSheetValue.Expanded,
        confirmValueChange = {
            if (isCancellable || it == ModalBottomSheetValue.Expanded) {
                onModalBottomSheetStateChanged?.value = it
            }
            if (isCancellable) {
                // onClosed runs when the hide is confirmed, before the animation ends, and only
                // for cancellable sheets.
                if (it == ModalBottomSheetValue.Hidden) {
                    onClosed()
                }
                true
            } else {
                // A non-cancellable sheet rejects every move except to Expanded, so swipes and
                // scrim taps cannot hide it; the flow above is written only with accepted
                // target values.
                it == ModalBottomSheetValue.Expanded
            }
        },
        skipHalfExpanded = true,
    )
}
