/*
 * Wraps a Compose input field in an Android View so that View-based layouts and Java code can use
 * it through setters and getters. The trailing icon, its content description, the visual
 * transformation, the read-only flag and the text go through StateFlows that Content collects, so
 * changing them recomposes the field. Label, placeholder, keyboard type, IME action, clear icon,
 * autofill type and listeners are plain fields, read only when Content composes. User edits go
 * from the field into `text` and the TextChangeListener, while setText pushes the other way
 * through textState. When the View gains focus, the focus is handed to the Compose field through
 * focusedState and a FocusRequester.
 */
package via.rider.design_system.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType as ComposeAutofillType
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import com.pelvevan.design_system.ViaTheme
import com.pelvevan.design_system.atom.PlexInputField
import kotlinx.coroutines.flow.MutableStateFlow
import ridewithvia.mts.maricopamet.R

/**
 * Holds every setting itself and passes it to PlexInputField on each composition.
 */
class PlexInputFieldView : AbstractComposeView {

    private var label: String? = null
    private var placeholder: String? = null
    private var trailingIconContentDescription: String? = null
    private var lastTrailingIcon: Int? = null
    internal var trailingIconOnClick: TrailingIconClickListener? = null
    internal var fieldOnClick: FieldClickListener? = null
    private var onChange: TextChangeListener? = null
    internal var onKeyEvent: KeyEventListener? = null
    private var visualTransformation: VisualTransformation? = null
    private var showClearIcon: Boolean = true
    /**
     * Converted to the Compose KeyboardType and ImeAction each time Content runs, so the TEXT and
     * DEFAULT starting values apply until a setter changes them.
     */
    private var keyboardTypePlexInputField: KeyboardTypePlexInputField = KeyboardTypePlexInputField.TEXT
    private var imeActionPlexInputField: ImeActionPlexInputField = ImeActionPlexInputField.DEFAULT
    /**
     * Read at composition. NONE gives an empty autofill list.
     */
    var autofillType: AutofillTypePlexInputField = AutofillTypePlexInputField.NONE
    private var readOnly: Boolean = false
    internal var helperText: String? = null
    internal var errorText: String? = null
    internal var iconResId: Int? = null
    internal var iconTint: Color? = null
    internal var secondaryClickListener: TrailingIconClickListener? = null
    /**
     * Holds the latest text from either setText or user typing, and getText returns it. It starts
     * as "" while textState starts as null, and Content shows both as an empty field.
     */
    internal var text: String? = ""

    /**
     * Changing any of these StateFlows triggers recomposition. A StateFlow skips a value equal to
     * the one it already holds.
     */
    internal val trailingIconState = MutableStateFlow<Int?>(null)
    internal val trailingIconContentDescriptionState = MutableStateFlow<String?>(null)
    internal val visualTransformationState = MutableStateFlow<VisualTransformation?>(null)
    internal val readOnlyState = MutableStateFlow(false)
    internal val textState = MutableStateFlow<String?>(null)
    private var autofillConverter: ((text: String) -> String)? = null
    /**
     * Set to true by onFocusChanged. Content resets it to false once it has requested focus.
     */
    internal val focusedState = mutableStateOf(false)
    /**
     * A counter bumped by setText when it receives the value textState already holds. Because that
     * StateFlow sends no update for an equal value, the counter is what changes the remember key
     * and rebuilds the field value.
     */
    private val textResetState = mutableStateOf(0)

    /**
     * Produces the (Context), (Context, AttributeSet) and (Context, AttributeSet, Int)
     * constructors that XML inflation and Java callers need.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Passes both focus gain and focus loss on. Only true leads to any action in Content.
        focusedState.value = gainFocus
    }

    @Suppress("ComplexMethod")
    @Composable
    override fun Content() {
        // Ties the composition's lifetime to window attachment. The strategy is set again on every
        // composition of Content.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        val focusRequester = remember { FocusRequester() }
        // Runs again whenever the value changes. Setting it back to false lets a later focus gain
        // flip it to true again and trigger another request; the run caused by that false value
        // does nothing.
        LaunchedEffect(focusedState.value) {
            if (focusedState.value) {
                focusedState.value = false
                focusRequester.requestFocus()
            }
        }
        ViaTheme {
            val trailingIcon by trailingIconState.collectAsState()
            val trailingIconContentDescription by trailingIconContentDescriptionState.collectAsState()
            val visualTransformation by visualTransformationState.collectAsState()
            val readOnlyValue by readOnlyState.collectAsState()
            val currentText by textState.collectAsState()

            // Rebuilt only when setText changes currentText or bumps the reset counter. The cursor
            // is put at the end: "abc" gives selection 3, and null gives an empty text with
            // selection 0. Typing updates `text` but not textState, so it does not rebuild this
            // value.
            val plexInputFieldValue = remember(currentText, textResetState.value) {
                mutableStateOf(
                    TextFieldValue(
                        text = currentText ?: "",
                        selection = TextRange(currentText?.length ?: 0),
                    ),
                )
            }

            // onFillCallback is null when no converter is set. Otherwise, autofilled text goes
            // through the converter and then setTextAndNotify.
            PlexInputField(
                modifier = Modifier.focusRequester(focusRequester),
                textFieldValueState = plexInputFieldValue,
                onChange = {
                    text = it
                    onChange?.onTextChanged(it)
                },
                fieldOnClick = PlexInputFieldViewContentClosure2x6(this@PlexInputFieldView),
                label = label,
                placeholder = placeholder,
                errorTextColor = iconTint,
                leadingIcon = iconResId,
                errorText = errorText,
                trailingIcon = trailingIcon,
                trailingIconOnClick = PlexInputFieldViewContentClosure2x5(this@PlexInputFieldView),
                trailingIconContentDescription = trailingIconContentDescription,
                onKeyEvent = PlexInputFieldViewContentClosure2x3(this@PlexInputFieldView),
                visualTransformation = visualTransformation,
                keyboardType = KeyboardTypePlexInputField.toKeyboardType(keyboardTypePlexInputField),
                imeAction = ImeActionPlexInputField.toImeAction(imeActionPlexInputField),
                showClearIcon = showClearIcon,
                clearIconContentDescription = stringResource(id = R.string.talkback_clear),
                leadingIconOnClick = PlexInputFieldViewContentClosure2x4(this@PlexInputFieldView),
                isReadOnlyField = readOnlyValue,
                autofillTypes =
                    AutofillTypePlexInputField
                        .toAutofillType(autofillType)
                        ?.let { listOf(it) }
                        .orEmpty(),
                onFillCallback =
                    autofillConverter?.let { converter ->
                        { autofillText: String ->
                            setTextAndNotify(converter(autofillText))
                        }
                    },
            )
        }
    }

    // Updates the text and notifies the change listener, used after autofill conversion
    internal fun setTextAndNotify(text: String) {
        // setText updates textState so the field shows the converted value. The listener is then
        // called by hand, because onChange in Content fires only for edits made in the field.
        setText(text)
        onChange?.onTextChanged(text)
    }

    /**
     * Returns user edits as well as the last value given to setText.
     */
    fun getText(): String? = text

    fun setFieldOnClick(fieldOnClick: FieldClickListener?) {
        this.fieldOnClick = fieldOnClick
    }

    fun setShowClearIcon(showClearIcon: Boolean) {
        this.showClearIcon = showClearIcon
    }

    /**
     * Only the StateFlow drives the UI, and getTrailingIcon reads it back.
     */
    fun setTrailingIcon(drawableResId: Int?) {
        trailingIconState.value = drawableResId
        lastTrailingIcon = drawableResId
    }

    fun getTrailingIcon(): Int? = trailingIconState.value

    /**
     * Takes effect at once, because Content collects readOnlyState.
     */
    fun setReadOnlyField(readOnly: Boolean) {
        readOnlyState.value = readOnly
        this.readOnly = readOnly
    }

    fun setTrailingIconOnClick(onClick: TrailingIconClickListener?) {
        this.trailingIconOnClick = onClick
    }

    fun setOnChange(onChange: TextChangeListener?) {
        this.onChange = onChange
    }

    fun setOnKeyEvent(onKeyEvent: KeyEventListener?) {
        this.onKeyEvent = onKeyEvent
    }

    /**
     * Both the flow and the field are updated. The flow redraws the field, and
     * getVisualTransformation returns the field.
     */
    fun setVisualTransformation(visualTransformation: VisualTransformation?) {
        visualTransformationState.value = visualTransformation
        this.visualTransformation = visualTransformation
    }

    fun setTrailingIconContentDescription(contentDescription: String?) {
        trailingIconContentDescriptionState.value = contentDescription
        this.trailingIconContentDescription = contentDescription
    }

    fun setText(text: String?) {
        // Example: after setText("ab"), the user types "abc", which leaves textState at "ab".
        // Calling setText("ab") again then causes no emission, so the counter goes from 0 to 1 and
        // the field shows "ab" with the cursor at 2.
        if (textState.value == text) textResetState.value++
        textState.value = text
        this@PlexInputFieldView.text = text
    }

    fun getTrailingIconContentDescription(): String? = trailingIconContentDescription

    fun getVisualTransformation(): VisualTransformation? = visualTransformation

    fun getPlaceholder(): String? = placeholder

    fun getLabel(): String? = label

    fun getTrailingIconOnClick(): TrailingIconClickListener? = trailingIconOnClick

    /**
     * A plain field with no Compose state, so a new label appears only when Content next composes.
     */
    fun setLabel(label: String?) {
        this.label = label
    }

    fun setPlaceholder(placeholder: String?) {
        this.placeholder = placeholder
    }

    /**
     * Read only during composition. No recomposition is started by this call.
     */
    fun setKeyboardTypePlexInputField(keyboardTypePlexInputField: KeyboardTypePlexInputField) {
        this.keyboardTypePlexInputField = keyboardTypePlexInputField
    }

    fun getKeyboardTypePlexInputField(): KeyboardTypePlexInputField = this.keyboardTypePlexInputField

    fun setImeActionPlexInputField(imeActionPlexInputField: ImeActionPlexInputField) {
        this.imeActionPlexInputField = imeActionPlexInputField
    }

    fun getImeActionPlexInputField(): ImeActionPlexInputField = this.imeActionPlexInputField

    fun getOnChange(): TextChangeListener? = this.onChange

    fun getOnKeyEvent(): KeyEventListener? = this.onKeyEvent

    fun getShowClearIcon(): Boolean = this.showClearIcon

    fun getFieldOnClick(): FieldClickListener? = this.fieldOnClick

    /**
     * Once set, the next composition passes onFillCallback to the field, so autofilled text can be
     * changed (for example, reformatted) before it is stored and reported.
     */
    fun setAutofillConverter(autofillConverter: ((text: String) -> String)?) {
        this.autofillConverter = autofillConverter
    }

    fun getAutofillConverter(): ((text: String) -> String)? = autofillConverter

    /**
     * Declared as a fun interface so Kotlin lambdas and Java lambdas can be passed through SAM
     * conversion.
     */
    fun interface TrailingIconClickListener {
        fun onClick()
    }

    fun interface TextChangeListener {
        fun onTextChanged(text: String)
    }

    fun interface KeyEventListener {
        /**
         * Receives the key event as an Int value rather than an event object.
         */
        fun onKeyEvent(keyEvent: Int)
    }

    fun interface FieldClickListener {
        fun onClick()
    }

    /**
     * toKeyboardType maps each value one-to-one onto the Compose KeyboardType of the same meaning.
     */
    enum class KeyboardTypePlexInputField {
        PASSWORD, EMAIL, TEXT, NUMBER, DECIMAL;

        companion object {
            fun toKeyboardType(keyboardTypePlexInputField: KeyboardTypePlexInputField): KeyboardType =
                when (keyboardTypePlexInputField) {
                    PASSWORD -> KeyboardType.Password
                    EMAIL -> KeyboardType.Email
                    TEXT -> KeyboardType.Text
                    NUMBER -> KeyboardType.Number
                    DECIMAL -> KeyboardType.Decimal
                }
        }
    }

    /**
     * Only two actions are mapped. DEFAULT leaves the keyboard's usual action key, and NEXT maps
     * to ImeAction.Next.
     */
    enum class ImeActionPlexInputField {
        DEFAULT, NEXT;

        companion object {
            fun toImeAction(imeActionPlexInputField: ImeActionPlexInputField): ImeAction =
                when (imeActionPlexInputField) {
                    DEFAULT -> ImeAction.Default
                    NEXT -> ImeAction.Next
                }
        }
    }

    /**
     * toAutofillType returns null for NONE, which Content turns into an empty autofill list.
     * PHONE_NUMBER_WITHOUT_CODE maps to the national phone number type, and PHONE_NUMBER_WITH_CODE
     * maps to the full phone number type.
     */
    enum class AutofillTypePlexInputField {
        NONE, EMAIL, FIRST_NAME, LAST_NAME, FULL_NAME, PHONE_NUMBER_WITHOUT_CODE,
        PHONE_NUMBER_WITH_CODE, ZIP_CODE;

        companion object {
            fun toAutofillType(autofillType: AutofillTypePlexInputField): ComposeAutofillType? =
                when (autofillType) {
                    NONE -> null
                    EMAIL -> ComposeAutofillType.EmailAddress
                    FIRST_NAME -> ComposeAutofillType.PersonFirstName
                    LAST_NAME -> ComposeAutofillType.PersonLastName
                    FULL_NAME -> ComposeAutofillType.PersonFullName
                    PHONE_NUMBER_WITHOUT_CODE -> ComposeAutofillType.PhoneNumberNational
                    PHONE_NUMBER_WITH_CODE -> ComposeAutofillType.PhoneNumber
                    ZIP_CODE -> ComposeAutofillType.PostalCode
                }
        }
    }
}
