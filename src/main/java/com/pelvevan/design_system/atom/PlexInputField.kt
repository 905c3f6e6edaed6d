/*
 * Builds a bordered Compose text field on top of Material3 TextField. It keeps its own
 * TextFieldValue or writes straight into a caller-supplied MutableState, and it reports plain text
 * to onChange after typing, clearing and the default autofill fill. Focus comes from one shared
 * MutableInteractionSource and drives the caret position, the border colour, which of label or
 * placeholder shows, and whether the clear icon replaces the trailing icon. Each slot helper
 * returns null when its slot should stay empty. The autofill modifier registers a node and
 * requests or cancels autofill as focus moves.
 */
package com.pelvevan.design_system.atom

import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvevan.design_system.IconResources
import com.pelvevan.design_system.PlexTheme
import com.pelvevan.design_system.extension.conditional

/**
 * When textFieldValueState is given it is the source of truth and text only seeds a private state
 * when it is absent. placeholder defaults to label, so one string can fill both slots. Any
 * errorText is emitted after the bordered Column as a sibling, so the caller's layout decides
 * where it sits.
 */
@Composable
fun PlexInputField(
    modifier: Modifier = Modifier,
    textFieldValueState: MutableState<TextFieldValue>? = null,
    text: String? = null,
    onChange: ((String) -> Unit)? = {},
    onFocusedChanged: ((FocusState) -> Unit)? = null,
    onKeyEvent: ((Int) -> Unit)? = {},
    label: String? = null,
    placeholder: String? = label,
    errorText: String? = null,
    errorTextColor: Color? = null,
    @DrawableRes leadingIcon: Int? = null,
    leadingIconContentDescription: String? = null,
    leadingIconOnClick: (() -> Unit)? = null,
    @DrawableRes trailingIcon: Int? = null,
    trailingIconContentDescription: String? = null,
    trailingIconOnClick: (() -> Unit)? = null,
    trailingIconOffset: DpOffset = DpOffset.Zero,
    showClearIcon: Boolean = true,
    @DrawableRes clearIcon: Int = IconResources.clearIcon,
    clearIconContentDescription: String? = null,
    clearIconSize: Dp = PlexSizeDefaults.iconButtonSize,
    clearIconOnClick: (() -> Unit)? = null,
    fieldOnClick: (() -> Unit)? = null,
    colors: TextFieldColors? = null,
    visualTransformation: VisualTransformation? = VisualTransformation.None,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Default,
    isReadOnlyField: Boolean = false,
    singleLine: Boolean = true,
    autofillTypes: List<AutofillType> = emptyList(),
    keyboardOptions: KeyboardOptions? = null,
    keyboardActions: KeyboardActions? = null,
    hasBorder: Boolean = true,
    textStyles: PlexInputFieldTextStyles? = null,
    onInputFieldSelected: (() -> Unit)? = null,
    inputFieldTestTags: PlexInputFieldTestTags = PlexInputFieldTestTags(),
    isTalkBackEnabled: Boolean? = null,
    labelBottomOffset: Dp = PlexTheme.dimensions.labelBottomOffset,
    onFillCallback: ((String) -> Unit)? = null,
    isSupportText: Boolean = false, // a free-text note field: it wraps over several lines
    onClearMethod: (() -> Unit)? = null, // told after the clear icon has emptied the field
    semantics: (SemanticsPropertyReceiver.() -> Unit)? = null,
    isError: Boolean = false,
) {
    // Fails composition with IllegalArgumentException if onInputFieldSelected is passed without
    // isTalkBackEnabled, because the press collector below needs that flag to decide whether to
    // call it.
    require(
        onInputFieldSelected == null || isTalkBackEnabled != null,
    ) { "When onInputFieldSelected is provided, isTalkBackEnabled should also be provided" }

    // The remember key is the current text, so a new text or a changed shared state rebuilds the
    // holder, a new text with the caret at its end; when textFieldValueState is given it is written
    // directly, so edits here reach the caller's state.
    var textFieldValue by
        remember(textFieldValueState?.value ?: text) {
            // For text = "abc" the private holder starts as TextFieldValue("abc", TextRange(3)),
            // with the caret after the last character; a null text gives an empty value with the
            // caret at 0.
            textFieldValueState
                ?: mutableStateOf(
                    TextFieldValue(text = text.orEmpty(), selection = TextRange(text.orEmpty().length)),
                )
        }
    // Read-only follows isReadOnlyField; single-line is captured once, so later changes to
    // singleLine are ignored for the life of this composition.
    val isReadOnly = remember(isReadOnlyField) { mutableStateOf(isReadOnlyField) }
    // isSupportText overrides singleLine: singleLine = true with isSupportText = true gives false,
    // so the field wraps.
    val isSingleLine = remember { mutableStateOf(singleLine && !isSupportText) }
    // The same source is handed to TextField, so its focus and press interactions feed both
    // isFocused and the collector below.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // The key never changes, so this collector starts once and runs until the field leaves
    // composition.
    LaunchedEffect(interactionSource) {
        // Only a completed press (Release) counts, and only while isTalkBackEnabled is true;
        // otherwise presses are ignored here.
        interactionSource.interactions.collect { interaction ->
            if (interaction is PressInteraction.Release && isTalkBackEnabled == true) {
                onInputFieldSelected?.invoke()
            }
        }
    }

    // Caret goes to the end of the text on focus and back to the start when focus is lost
    LaunchedEffect(isFocused) {
        // Writing through the delegate also updates a caller-supplied state. For "hello" the
        // selection becomes TextRange(5) on focus and TextRange(0) when focus is lost.
        textFieldValue =
            textFieldValue.copy(
                selection =
                    if (isFocused) {
                        TextRange(textFieldValue.text.length)
                    } else {
                        TextRange.Zero
                    },
            )
    }

    // derivedStateOf recomputes only when the state it reads changes; the plain parameters it reads,
    // such as showClearIcon or trailingIcon, are keys, so a new value rebuilds it.
    val trailingIconComposable by
        remember(
            textFieldValueState,
            text,
            showClearIcon,
            clearIconSize,
            clearIconOnClick,
            clearIcon,
            clearIconContentDescription,
            onChange,
            onClearMethod,
            trailingIcon,
            trailingIconContentDescription,
            trailingIconOffset,
            trailingIconOnClick,
        ) {
            // Reads textFieldValue and isFocused as state, so typing or focus changes rebuild the
            // icon without a new remember key.
            derivedStateOf {
                // The internal clear handler empties the field to an empty value with the caret at
                // 0. It then calls onChange("") and then onClearMethod, in that order.
                buildTrailingIconState(
                    textValue = textFieldValue,
                    isFocused = isFocused,
                    showClearIcon = showClearIcon,
                    clearIconSize = clearIconSize,
                    clearIconOnClick = clearIconOnClick,
                    clearIcon = clearIcon,
                    clearIconContentDescription = clearIconContentDescription,
                    onClearIconClick = {
                        textFieldValue = TextFieldValue("")
                        onChange?.invoke("")
                        onClearMethod?.invoke()
                    },
                    trailingIcon = trailingIcon,
                    trailingIconContentDescription = trailingIconContentDescription,
                    trailingIconOffset = trailingIconOffset,
                    trailingIconOnClick = trailingIconOnClick,
                )
            }
        }

    // Depends only on the leading icon parameters, not on text or focus, so it looks the same in
    // every state.
    val leadingIconComposable =
        getLeadingIconComposable(
            leadingIcon = leadingIcon,
            leadingIconContentDescription = leadingIconContentDescription,
            leadingIconOnClick = leadingIconOnClick,
        )
    // Appears once the field is focused or has text; the label colour comes from the caller's
    // focusedLabelColor, even when the field is not focused.
    val labelComposable: (@Composable () -> Unit)? =
        getLabelComposable(
            label = label,
            textValue = textFieldValue,
            isFocused = isFocused,
            labelTextStyle = textStyles?.labelTextStyle,
            labelTextColor = colors?.focusedLabelColor,
            testTags = inputFieldTestTags,
            labelBottomOffset = labelBottomOffset,
        )

    // Uses the exact opposite condition to the label: empty and unfocused. With a non-null label,
    // exactly one of the two is shown. For example, tapping into an empty field swaps the
    // placeholder for the label.
    val placeholderComposable =
        getPlaceholderComposable(
            label = label,
            placeholder = placeholder,
            textValue = textFieldValue,
            isFocused = isFocused,
            placeholderTextStyle = textStyles?.placeholderTextStyle,
            placeholderTextColor = colors?.focusedPlaceholderColor,
            testTags = inputFieldTestTags,
        )

    // A null transformation, or an empty text, falls back to None.
    val visualTransformation =
        visualTransformationFor(
            visualTransformation = visualTransformation,
            textValue = textFieldValue,
        )
    // Border colours: red800 while focused, gray25 otherwise; they are used only when hasBorder is
    // true.
    val colorFocused = PlexTheme.colors.red800
    val colorPrimary = PlexTheme.colors.gray25

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .conditional(hasBorder) {
                    border(
                        width = 1.dp,
                        color = if (isFocused) colorFocused else colorPrimary,
                        shape = RoundedCornerShape(PlexSizeDefaults.tinySpacing),
                    )
                },
    ) {
        // onValueChange stores the whole value, text and selection, then passes only the text to
        // onChange. A caller's keyboardOptions replaces the defaults entirely, so keyboardType and
        // imeAction are then ignored. The default keyboardActions handle only the Next action,
        // which calls onKeyEvent with 5. A read-only field is also disabled, so it takes no input.
        // Its taps go through getModifier to fieldOnClick instead. Default colours, used only when
        // colors is null, switch the background to gray50 when read-only.
        TextField(
            value = textFieldValue,
            visualTransformation = visualTransformation,
            onValueChange = { newValue ->
                textFieldValue = newValue
                onChange?.invoke(textFieldValue.text)
            },
            keyboardOptions =
                keyboardOptions
                    ?: KeyboardOptions(
                        keyboardType = keyboardType,
                        imeAction = imeAction,
                    ),
            keyboardActions =
                keyboardActions
                    ?: KeyboardActions(
                        onNext = { onKeyEvent?.invoke(5) },
                    ),
            modifier =
                getModifier(
                    disabled = isReadOnly.value,
                    fieldOnClick = fieldOnClick,
                )
                    .fillMaxWidth()
                    .autofill(
                        autofillTypes = autofillTypes,
                        onFill = onFillCallback ?: { value ->
                            textFieldValue = textFieldValue.copy(text = value)
                            // The default fill replaces the text but keeps the old selection, then
                            // reports the new text. A caller's onFillCallback replaces this, and
                            // the field is then not updated here.
                            onChange?.invoke(value)
                            // Explicit Unit so the lambda's type matches (String) -> Unit.
                            Unit
                        },
                    )
                    .onFocusChanged {
                        // Fires for every focus change and is separate from the isFocused value
                        // derived from the interaction source.
                        onFocusedChanged?.invoke(it)
                    }
                    .semantics { semantics?.invoke(this) }
                    .testTag(inputFieldTestTags.textId),
            enabled = !isReadOnly.value,
            readOnly = isReadOnly.value,
            singleLine = isSingleLine.value,
            textStyle =
                textStyles?.textStyle
                    ?: TextStyle(
                        fontSize = 14.sp,
                    ),
            leadingIcon = leadingIconComposable,
            trailingIcon = trailingIconComposable?.content,
            placeholder = placeholderComposable,
            colors =
                colors
                    ?: PlexInputFieldColors(
                        backgroundColor = getBackGroundColor(!isReadOnly.value),
                    ),
            label = labelComposable,
            shape = RoundedCornerShape(PlexSizeDefaults.tinySpacing),
            interactionSource = interactionSource,
            isError = isError,
        )
    }
    // Shown whenever errorText is non-null, whatever isError is. The colour falls back to the
    // theme's error colour, with 8.dp of space above.
    errorText?.let { error ->
        val errorCustomTextColor = errorTextColor ?: PlexTheme.colors.error
        // Drawn outside the bordered Column, so the border never wraps the error line.
        Text(
            text = error,
            modifier = Modifier.padding(top = 8.dp),
            color = errorCustomTextColor,
            fontSize = 12.sp,
        )
    }
}

/**
 * One backgroundColor fills the focused, unfocused, disabled and error containers, so the
 * container never changes colour by state. Focused and unfocused text and placeholder also share
 * one colour each. Transparent indicators remove the Material underline, leaving PlexInputField's
 * own border as the only outline.
 */
@Composable
fun PlexInputFieldColors(
    textColor: Color = PlexTheme.colors.gray900,
    placeholderColor: Color = PlexTheme.colors.error,
    backgroundColor: Color = getBackGroundColor(true),
    cursorColor: Color = PlexTheme.colors.primary,
    errorCursorColor: Color = Color.White,
    focusedIndicatorColor: Color = Color.Transparent,
    unfocusedIndicatorColor: Color = Color.Transparent,
    focusedLabelColor: Color = PlexTheme.colors.error,
    unfocusedLabelColor: Color = PlexTheme.colors.error,
    disabledLabelColor: Color = PlexTheme.colors.gray300,
    disabledTextColor: Color = PlexTheme.colors.gray300,
    disabledIndicatorColor: Color = Color.Transparent,
    disabledLeadingIconColor: Color = PlexTheme.colors.gray300,
    disabledPlaceholderColor: Color = PlexTheme.colors.gray300,
    disabledTrailingIconColor: Color = PlexTheme.colors.gray300,
): TextFieldColors =
    TextFieldDefaults.colors(
        focusedTextColor = textColor,
        unfocusedTextColor = textColor,
        disabledTextColor = disabledTextColor,
        focusedContainerColor = backgroundColor,
        unfocusedContainerColor = backgroundColor,
        disabledContainerColor = backgroundColor,
        errorContainerColor = backgroundColor,
        cursorColor = cursorColor,
        errorCursorColor = errorCursorColor,
        focusedIndicatorColor = focusedIndicatorColor,
        unfocusedIndicatorColor = unfocusedIndicatorColor,
        disabledIndicatorColor = disabledIndicatorColor,
        disabledLeadingIconColor = disabledLeadingIconColor,
        disabledTrailingIconColor = disabledTrailingIconColor,
        focusedLabelColor = focusedLabelColor,
        unfocusedLabelColor = unfocusedLabelColor,
        disabledLabelColor = disabledLabelColor,
        focusedPlaceholderColor = placeholderColor,
        unfocusedPlaceholderColor = placeholderColor,
        disabledPlaceholderColor = disabledPlaceholderColor,
    )

/**
 * All autofill work sits inside the conditional block, which is gated on a non-empty autofillTypes
 * list.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.autofill(
    autofillTypes: List<AutofillType>,
    onFill: (String) -> Unit,
): Modifier =
    conditional(autofillTypes.isNotEmpty()) {
        // composed is needed to read the composition locals LocalAutofillTree and LocalAutofill
        // from inside a modifier.
        composed {
            // onFill is how an autofilled value returns to the field.
            val autofillNode = AutofillNode(autofillTypes = autofillTypes, onFill = onFill)
            // Adding the node to the tree lets the platform autofill service find it by id.
            LocalAutofillTree.current += autofillNode
            val autofill = LocalAutofill.current
            // Keeps the node's bounds in window coordinates current after each layout, so the
            // autofill UI can anchor to the field.
            onGloballyPositioned { autofillNode.boundingBox = it.boundsInWindow() }
                .onFocusChanged { focusState ->
                    autofill?.run {
                        if (focusState.isFocused) {
                            // Gaining focus asks the service for suggestions for this node.
                            requestAutofillForNode(autofillNode)
                        } else {
                            // Losing focus cancels any pending autofill request for this node.
                            cancelAutofillForNode(autofillNode)
                        }
                    }
                }
        }
    }

// The clear icon wins over the trailing icon while the field is focused and not empty
private fun buildTrailingIconState(
    textValue: TextFieldValue,
    isFocused: Boolean,
    showClearIcon: Boolean,
    clearIconSize: Dp,
    clearIconOnClick: (() -> Unit)?,
    clearIcon: Int,
    clearIconContentDescription: String?,
    onClearIconClick: () -> Unit,
    trailingIcon: Int?,
    trailingIconContentDescription: String?,
    trailingIconOffset: DpOffset,
    trailingIconOnClick: (() -> Unit)?,
): TrailingIconState? =
    if (textValue.text.isNotEmpty() && isFocused && showClearIcon) {
        // Takes the trailing offset too. A caller's clearIconOnClick replaces the internal handler
        // entirely, so the field is then not emptied here and neither onChange nor onClearMethod
        // is called.
        TrailingIconState.ClearIcon(
            clearIcon,
            clearIconContentDescription,
            clearIconSize,
            trailingIconOffset,
            clearIconOnClick ?: onClearIconClick,
        )
    } else if (trailingIcon != null) {
        // Reached when the clear icon is not due. For example, an unfocused field holding "ab"
        // shows trailingIcon, with its own click handler, when one is set.
        TrailingIconState.GeneralLeadingIcon(
            trailingIcon,
            trailingIconContentDescription,
            trailingIconOffset,
            trailingIconOnClick,
        )
    } else {
        // With no trailing icon, TextField gets a null slot through the ?.content call.
        null
    }

/**
 * White for an enabled field and gray50 for a disabled one; used both as the default container
 * colour and for the read-only default.
 */
@Composable
fun getBackGroundColor(enabled: Boolean): Color =
    if (enabled) {
        PlexTheme.colors.white
    } else {
        PlexTheme.colors.gray50
    }

@Composable
private fun getLabelComposable(
    label: String?,
    textValue: TextFieldValue,
    isFocused: Boolean,
    labelTextStyle: TextStyle?,
    labelTextColor: Color?,
    testTags: PlexInputFieldTestTags,
    labelBottomOffset: Dp,
): (@Composable () -> Unit)? {
    // The label shows only when one is given and the field is focused or has text.
    if (label != null && (textValue.text.isNotEmpty() || isFocused)) {
        return {
            // The explicit 12.sp overrides any font size in labelTextStyle, so the label stays
            // 12.sp. The colour falls back to the theme's error colour when none is passed.
            Text(
                text = label,
                modifier =
                    Modifier
                        .semantics { }
                        .testTag(testTags.labelId)
                        .offset(y = labelBottomOffset),
                color = labelTextColor ?: PlexTheme.colors.error,
                fontSize = 12.sp,
                style = labelTextStyle ?: LocalTextStyle.current,
            )
        }
    }
    return null
}

/**
 * Only the icon resource decides whether a slot exists; content description and click are
 * optional.
 */
private fun getLeadingIconComposable(
    leadingIcon: Int?,
    leadingIconContentDescription: String?,
    leadingIconOnClick: (() -> Unit)?,
): (@Composable () -> Unit)? {
    if (leadingIcon != null) {
        return {
            // A missing click handler becomes an empty lambda, so the icon still renders as a
            // button.
            IconButton(onClick = leadingIconOnClick ?: {}) {
                Icon(
                    painter = painterResource(id = leadingIcon),
                    contentDescription = leadingIconContentDescription,
                )
            }
        }
    }
    return null
}

/**
 * Only a disabled field gets this clickable, because TextField with enabled = false takes no taps
 * itself; enabled fields get the plain Modifier.
 */
fun getModifier(
    disabled: Boolean,
    fieldOnClick: (() -> Unit)?,
): Modifier =
    if (disabled) {
        Modifier.clickable { fieldOnClick?.invoke() }
    } else {
        Modifier
    }

/**
 * Shares the label's inputs so its visibility condition can be the exact opposite of the label's.
 */
private fun getPlaceholderComposable(
    label: String?,
    placeholder: String?,
    textValue: TextFieldValue,
    isFocused: Boolean,
    placeholderTextStyle: TextStyle?,
    placeholderTextColor: Color?,
    testTags: PlexInputFieldTestTags,
): (@Composable () -> Unit)? {
    // Shows only while the field is empty and unfocused.
    if (textValue.text.isEmpty() && !isFocused) {
        return {
            // The text falls back from placeholder to label to an empty string. A caller's
            // placeholderTextStyle keeps its own font size because fontSize is Unspecified then;
            // without it the size is 14.sp.
            Text(
                text = placeholder ?: label ?: "",
                modifier =
                    Modifier
                        .semantics { }
                        .testTag(testTags.placeholderId),
                color = placeholderTextColor ?: PlexTheme.colors.error,
                fontSize = if (placeholderTextStyle != null) TextUnit.Unspecified else 14.sp,
                style = placeholderTextStyle ?: LocalTextStyle.current,
            )
        }
    }
    return null
}

/**
 * Applies the given transformation only to non-empty text; otherwise it returns
 * VisualTransformation.None.
 */
fun visualTransformationFor(
    visualTransformation: VisualTransformation?,
    textValue: TextFieldValue,
): VisualTransformation =
    visualTransformation?.takeIf { textValue.text.isNotEmpty() } ?: VisualTransformation.None
