/*
 * Shows a modal bottom sheet, hosted in a classic Android view, where the user enters SEPA payment
 * details: IBAN, name and email, plus a billing address when the view model asks for one.
 * SepaBottomSheet keeps the form's text states and works out whether the form is complete through
 * validateAndSave. It passes those states to SepaForm, and the finished SepaPaymentMethod goes to
 * PaymentStickyFooter, which hands it to the view model's callback. A SepaViewModel, resolved
 * through the composition's view model store owner, holds the sheet's visibility, the chosen
 * country and the billing-details flag. Country choice goes out to CountrySearchActivity through a
 * launcher registered when the view is built, and comes back into that view model through
 * handleActivityResult.
 */
package via.rider.features.payments.sepa.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PaddingDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexDrawerDefaults
import com.pelvevan.design_system.atom.PlexIconFromResource
import com.pelvevan.design_system.atom.PlexInputField
import com.pelvevan.design_system.atom.PlexSizeDefaults
import com.pelvevan.design_system.defaultShadow
import com.pelvevan.design_system.drawOpaqueShadow
import com.pelvevan.design_system.extension.applyIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.activities.CountrySearchActivity
import via.rider.common.validators.CountryValidator
import via.rider.common.validators.StringValidator
import via.rider.configurations.Country
import via.rider.features.payments.sepa.viewmodel.SepaViewModel
import via.rider.model.payments.SepaPaymentMethod
import via.rider.util.findFragmentActivity

class SepaBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Stays null when the view's context does not unwrap to a FragmentActivity;
     * CountryCodeTextField then launches nothing. The private setter leaves
     * registerActivityLauncher as its only writer.
     */
    internal var activityLauncher: ActivityResultLauncher<Intent>? = null
        private set

    var onBackPress: (() -> Unit)? = null
    var onModalBottomSheetVisibleForAccessibility: ((Boolean) -> Unit)? = null
    var progressFlow: StateFlow<Boolean>? = null
    /**
     * Optional prefill for the owner name and email fields; a null model leaves both empty through
     * orEmpty.
     */
    var initialDefaultValuesModel: SepaPaymentMethod? = null

    init {
        // Runs during construction because an AndroidX activity result registry only accepts
        // registrations before its lifecycle reaches STARTED. Building this view later than that
        // makes registerForActivityResult throw.
        registerActivityLauncher()
    }

    /**
     * Registers a generic start-for-result contract on the host activity; the returned launcher is
     * what the country picker field receives.
     */
    private fun registerActivityLauncher() {
        activityLauncher =
            context.findFragmentActivity()?.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK results are handled, so a cancelled country search keeps the
                    // previously selected country.
                    handleActivityResult(result)
                }
            }
    }

    /**
     * Pulls the chosen Country out of the result extras and pushes it into the view model. A
     * missing intent, missing extras or a value of another type all make the as? cast yield null,
     * and the selection then stays unchanged.
     */
    private fun handleActivityResult(result: ActivityResult) {
        val resultIntent = result.data
        val selectedCountry: Country? =
            resultIntent?.extras?.getSerializable("result.selected.country.extra") as? Country
        // Looks the view model up from the host activity, so the sheet shares the same
        // SepaViewModel instance that viewModel() returns in Content when the composition's owner
        // is that activity. The activity is found by unwrapping the view's context.
        val sepaViewModel = ViewModelProvider(context.findFragmentActivity() ?: return)[SepaViewModel::class.java]
        // The country reaches the form only through the view model's selectedCountry flow, which
        // both Content and CountryCodeTextField collect.
        if (selectedCountry != null) {
            sepaViewModel.selectCountry(selectedCountry)
        }
    }

    /**
     * Hides the sheet in the view model first and only then notifies the host, so the host's back
     * handling runs after visibility has already turned false.
     */
    internal fun closeBottomSheet(sepaViewModel: SepaViewModel) {
        sepaViewModel.setSepaVisible(false)
        onBackPress?.invoke()
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun Content() {
        // Disposes the composition when the view leaves its window, which drops every remembered
        // text state; a re-attached sheet starts with fresh fields.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        val activity = LocalContext.current.findFragmentActivity()
        // Runs on each recomposition of Content and does nothing when no FragmentActivity is
        // found.
        activity?.window?.statusBarColor = ViaDesignSystemTheme.colors.statusBar.toArgb()

        // Resolved from LocalViewModelStoreOwner. PaymentStickyFooter and CountryCodeTextField
        // resolve it the same way, so they see the same instance under the same owner.
        val sepaViewModel: SepaViewModel = viewModel()
        val sepaVisibleState = sepaViewModel.sepaVisible.collectAsState()
        // The IBAN starts empty even when initialDefaultValuesModel is set; only the name and
        // email are prefilled.
        val ibanTextState = remember { mutableStateOf(TextFieldValue("")) }
        val nameTextState =
            remember { mutableStateOf(TextFieldValue(initialDefaultValuesModel?.ownerName.orEmpty())) }
        val emailTextState =
            remember { mutableStateOf(TextFieldValue(initialDefaultValuesModel?.email.orEmpty())) }
        val streetTextState = remember { mutableStateOf(TextFieldValue("")) }
        val apartmentTextState = remember { mutableStateOf(TextFieldValue("")) }
        val cityTextState = remember { mutableStateOf(TextFieldValue("")) }
        val postalTextState = remember { mutableStateOf(TextFieldValue("")) }
        val selectedCountryState = sepaViewModel.selectedCountry.collectAsState()
        // Despite the flow's name, this flag decides whether the billing address is shown and
        // required. SepaForm collects the same flow for the same purpose.
        val shouldShowBillingDetails = sepaViewModel.saveButtonEnabled.collectAsState()
        // Holds the last complete payment method built by validateAndSave. It is never reset to
        // null, so it keeps its old value after a field becomes invalid again.
        val sepaPaymentMethodState = remember { mutableStateOf<SepaPaymentMethod?>(null) }

        // derivedStateOf reruns validateAndSave whenever any state it reads changes and yields the
        // Boolean result. The write to sepaPaymentMethodState happens as a side effect of that
        // evaluation. Example: with billing hidden and a valid IBAN, name and email, the result is
        // true and a SepaPaymentMethod with blank address fields is stored.
        val saveButtonEnabled = remember {
            derivedStateOf {
                validateAndSave(
                    ibanTextState = ibanTextState,
                    nameTextState = nameTextState,
                    emailTextState = emailTextState,
                    streetTextState = streetTextState,
                    cityTextState = cityTextState,
                    currentCountry = selectedCountryState,
                    shouldShowBillingDetails = shouldShowBillingDetails,
                    sepaPaymentMethod = sepaPaymentMethodState,
                    apartmentTextState = apartmentTextState,
                    postalTextState = postalTextState
                )
            }
        }
        // One requester, handed to the visibility effect and to the layout modifier closure.
        val focusRequester = remember { FocusRequester() }

        // skipHalfExpanded limits the sheet to Hidden and Expanded. The initial value is read once
        // from the view model's visibility.
        val sheetState = rememberModalBottomSheetState(
            initialValue = remember { if (sepaVisibleState.value) ModalBottomSheetValue.Expanded else ModalBottomSheetValue.Hidden },
            skipHalfExpanded = true,
            // Both remembered: they key the sheet state, and a new initial value or instance made a
            // new state on recomposition, which had no anchors yet and fell back to Hidden on show.
            confirmValueChange = remember { SepaBottomSheetContentModalBottomSheetStateClosure(activity, this@SepaBottomSheet) }
        )
        // Tied to this composition and cancelled when it leaves, which includes detach under the
        // strategy set above.
        val coroutineScope = rememberCoroutineScope()
        val talkback = stringResource(R.string.talkback_add_sepa_payment_method)
        // Recomputed by a global layout listener on this view; passed into the sheet content.
        val keyboardState = keyboardState()

        // Restarts its block whenever the visibility value flips, and also whenever the closure
        // passed as the second key compares unequal to the one before.
        LaunchedEffect(
            sepaVisibleState.value,
            SepaBottomSheetContentClosure(coroutineScope, sepaVisibleState, sheetState, focusRequester, this@SepaBottomSheet)
        )
        Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.spacing))

        // Sheet gestures are off, so dragging cannot dismiss it; closing goes through code that
        // flips visibility. The empty content means this layout draws only the sheet and its
        // scrim.
        ModalBottomSheetLayout(
            sheetElevation = PlexDrawerDefaults.drawerElevation,
            sheetBackgroundColor = ViaDesignSystemTheme.colors.surface,
            modifier = Modifier
                // The layout spans the screen (its scrim's room) even while the sheet is hidden:
                // its shadow only while the sheet shows, or it veiled the whole form.
                .applyIf(condition = sepaVisibleState.value, modifier = { defaultShadow() })
                .applyIf(
                    condition = sepaVisibleState.value,
                    modifier = remember(sepaVisibleState, talkback) {
                        // Keyed on the State object and the talkback string rather than on the
                        // state's value, so the modifier instance is rebuilt only when the string
                        // or the state holder changes.
                        SepaBottomSheetContentClosure2x1(focusRequester, sepaVisibleState, talkback)
                    }),
            sheetState = sheetState,
            sheetGesturesEnabled = false,
            scrimColor = ViaDesignSystemTheme.colors.statusBar,
            sheetShape = PlexDrawerDefaults.getDrawerShape(),
            sheetContent = { SepaBottomSheetContentClosure3(
                sepaVisibleState,
                this@SepaBottomSheet,
                sepaViewModel,
                keyboardState,
                saveButtonEnabled,
                sepaPaymentMethodState,
                coroutineScope,
                ibanTextState,
                nameTextState,
                emailTextState,
                streetTextState,
                apartmentTextState,
                cityTextState,
                postalTextState
            )(this) },
            content = {}
        )
    }

    // Validates the form and, when it is complete, stores the entered payment method
    private fun validateAndSave(
        ibanTextState: MutableState<TextFieldValue>,
        nameTextState: MutableState<TextFieldValue>,
        emailTextState: MutableState<TextFieldValue>,
        streetTextState: MutableState<TextFieldValue>,
        cityTextState: MutableState<TextFieldValue>,
        currentCountry: State<Country?>,
        shouldShowBillingDetails: State<Boolean>,
        sepaPaymentMethod: MutableState<SepaPaymentMethod?>,
        apartmentTextState: MutableState<TextFieldValue>,
        postalTextState: MutableState<TextFieldValue>
    ): Boolean {
        // IBAN, name and email are required in every case.
        val personalInfoStates = listOf(
            ibanTextState,
            nameTextState,
            emailTextState
        )

        // Adds street, city and the country State. Apartment and postal code are not checked, yet
        // they are still copied into the result below.
        val billingDetailsStates = personalInfoStates + listOf(
            streetTextState,
            cityTextState,
            currentCountry
        )

        // The list mixes text and country states, so the when branches on the runtime type of each
        // value. A null country matches neither type and falls to else, making the form
        // incomplete. Example: billing shown, all texts valid, country null, result false.
        val isFilled =
            if (shouldShowBillingDetails.value) {
                billingDetailsStates.all { state ->
                    when (state.value) {
                        is TextFieldValue -> StringValidator.isValid((state.value as TextFieldValue).text)
                        is Country -> CountryValidator.isValid(state.value as Country)
                        else -> false
                    }
                }
            } else {
                // With billing hidden, only the three personal fields decide completeness.
                personalInfoStates.all { StringValidator.isValid(it.value.text) }
            }

        if (isFilled) {
            // Stores the country by its iso value. Blank address fields are copied as empty
            // strings rather than omitted.
            sepaPaymentMethod.value = SepaPaymentMethod(
                ibanNumber = ibanTextState.value.text,
                ownerName = nameTextState.value.text,
                email = emailTextState.value.text,
                streetAdressLine1 = streetTextState.value.text,
                streetAdressLine2 = apartmentTextState.value.text,
                townCity = cityTextState.value.text,
                selectedCountry = currentCountry.value?.iso,
                postalCode = postalTextState.value.text
            )
        }

        // The Boolean becomes saveButtonEnabled's value in Content.
        return isFilled
    }
}

/**
 * Reports whether the soft keyboard looks open by comparing the visible window frame with the root
 * view's height after each layout pass. Starts as Closed until the first pass runs.
 */
@Composable
fun keyboardState(): State<Keyboard> {
    val keyboardState = remember { mutableStateOf(Keyboard.Closed) }
    val view = LocalView.current

    // Keyed on the current view, so a new LocalView re-registers the listener. onDispose removes
    // it so it does not outlive the composition.
    DisposableEffect(view) {
        val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
            // A fresh Rect on each layout pass, filled with the window area not covered by system
            // decorations such as the keyboard.
            val screenRect = Rect()
            view.getWindowVisibleDisplayFrame(screenRect)

            // The root height still includes the area behind the keyboard, so the gap below the
            // visible frame approximates the keyboard's height. Example: root 2000 px and visible
            // bottom 1200 gives 800 > 300, so Opened; visible bottom 1950 gives 50, so Closed.
            val screenHeight = view.rootView.height

            // The keyboard counts as open once it covers more than 15% of the root view
            keyboardState.value =
                if (screenHeight - screenRect.bottom > screenHeight * 0.15) {
                    Keyboard.Opened
                } else Keyboard.Closed
        }

        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)

        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
        }
    }

    return keyboardState
}

/**
 * Lays out the IBAN, name and email fields in a scrolling column, then the optional billing block
 * and the mandate text. Each field's Next action moves focus down the chain.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun SepaForm(
    modifier: Modifier,
    sepaViewModel: SepaViewModel,
    launcher: ActivityResultLauncher<Intent>?,
    ibanTextState: MutableState<TextFieldValue>,
    nameTextState: MutableState<TextFieldValue>,
    emailTextState: MutableState<TextFieldValue>,
    streetTextState: MutableState<TextFieldValue>,
    apartmentTextState: MutableState<TextFieldValue>,
    cityTextState: MutableState<TextFieldValue>,
    postalTextState: MutableState<TextFieldValue>
) {

    // The same flag Content uses as shouldShowBillingDetails; it toggles the billing block and the
    // email field's Next action.
    val shouldShowBillingDetails by sepaViewModel.saveButtonEnabled.collectAsState()
    // Keyed on the whole TextFieldValue, whose equality also covers selection and composition. A
    // cursor move alone therefore reruns onIbanChanged with unchanged text.
    LaunchedEffect(key1 = ibanTextState.value) {
        sepaViewModel.onIbanChanged(ibanTextState.value.text)
    }
    val focusManager = LocalFocusManager.current

    // Scrolls so that the lower fields stay reachable when the billing block makes the column
    // taller than the sheet.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PlexInputField(
            modifier = Modifier.padding(
                vertical = ViaDesignSystemTheme.dimensions.mediumSpacing
            ),
            textFieldValueState = ibanTextState,
            semantics = { testTagsAsResourceId = true },
            placeholder = stringResource(id = R.string.iban),
            isError = false,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(
                onNext = { focusManager.moveFocus(FocusDirection.Down) }
            ),

            )
        PlexInputField(
            modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.mediumSpacing),
            textFieldValueState = nameTextState,
            placeholder = stringResource(id = R.string.name),
            isError = false,
            semantics = { testTagsAsResourceId = true },
            autofillTypes = listOf(AutofillType.PersonFullName),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(
                onNext = { focusManager.moveFocus(FocusDirection.Down) }
            )
        )
        // The email field is the last one when billing is hidden, so its Next action then clears
        // focus instead of moving on.
        PlexInputField(
            modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.mediumSpacing),
            textFieldValueState = emailTextState,
            semantics = { testTagsAsResourceId = true },
            placeholder = stringResource(id = R.string.label_email),
            isError = false,
            autofillTypes = listOf(AutofillType.EmailAddress),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(
                onNext = {
                    if (shouldShowBillingDetails) {
                        focusManager.moveFocus(FocusDirection.Down)
                    } else {
                        focusManager.clearFocus()
                    }
                }
            )
        )
        // Billing fields are composed only while the flag is true; their text states live in
        // SepaBottomSheet, so hiding the block keeps what was typed.
        if (shouldShowBillingDetails)
            BillingAddressComposable(
                streetTextState,
                apartmentTextState,
                cityTextState,
                postalTextState,
                launcher
            )

        // The mandate text is formatted with the partner legal name from the view model.
        Text(
            text = stringResource(
                R.string.sepa_mandate_legal_text,
                sepaViewModel.getPartnerLegalName()
            ),
            modifier = Modifier.padding(
                vertical = ViaDesignSystemTheme.dimensions.spacingSmall
            ),
            color = ViaDesignSystemTheme.colors.secondaryText,
            style = ViaDesignSystemTheme.labels.bodyTextStyle.copy(fontSize = 12.sp)
        )
    }
}

/**
 * Sticky save area below the form. The button is enabled only when no save is in progress and the
 * form is complete. Example: progress true with a complete form shows a disabled, loading button.
 */
@Composable
internal fun PaymentStickyFooter(
    modifier: Modifier,
    progressFlow: StateFlow<Boolean>,
    enabledState: State<Boolean>,
    sepaPaymentMethod: State<SepaPaymentMethod?>,
) {
    val progress by progressFlow.collectAsState()
    // Resolves the view model from the composition's owner rather than taking it as a parameter.
    val sepaViewModel: SepaViewModel = viewModel()
    Column(
        modifier = modifier
            .drawOpaqueShadow(
                alpha = 0.2f,
                shadowRadius = PaddingDefaults.defaultSpacing
            )
            .background(ViaDesignSystemTheme.colors.surface)
            .padding(
                top = ViaDesignSystemTheme.dimensions.spacingSmall,
                end = ViaDesignSystemTheme.dimensions.spacingSmall,
                start = ViaDesignSystemTheme.dimensions.spacingSmall
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        PlexCtaButton(
            text = stringResource(id = R.string.save),
            colors = CtaButtonDefaults.primaryButtonColors(),
            enabled = !progress && enabledState.value,
            loading = progress,
            onClick = {
                sepaPaymentMethod.value?.let { paymentMethod ->
                    sepaViewModel.onPaymentMethodSelected?.invoke(paymentMethod)
                }
            },
        )
        SecurePaymentBanner()
    }
}

/**
 * Lock icon followed by the secured payment label, placed under the save button.
 */
@Composable
private fun SecurePaymentBanner() {
    Row(
        modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.spacingSmall),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        PlexIconFromResource(
            resourceId = R.drawable.plex_lock_icon,
            modifier = Modifier.padding(end = ViaDesignSystemTheme.dimensions.spacingSmall)
        )
        Text(
            text = stringResource(id = R.string.secured_payment),
            color = ViaDesignSystemTheme.colors.secondaryText,
            style = ViaDesignSystemTheme.labels.labelTextStyle
        )
    }
}

/**
 * Billing address block, in order: heading, street, apartment, country picker, city and postal
 * code. Postal code is last and its Done action clears focus.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun BillingAddressComposable(
    streetTextState: MutableState<TextFieldValue>,
    apartmentTextState: MutableState<TextFieldValue>,
    cityTextState: MutableState<TextFieldValue>,
    postalTextState: MutableState<TextFieldValue>,
    launcher: ActivityResultLauncher<Intent>?,
) {
    val focusManager = LocalFocusManager.current

    Text(
        text = stringResource(id = R.string.label_billing_address),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = ViaDesignSystemTheme.dimensions.spacingSmall)
            .semantics { heading() },
        color = ViaDesignSystemTheme.colors.primaryText,
        textAlign = TextAlign.Start,
        style = ViaDesignSystemTheme.labels.bodyTextStyle
    )

    // Street uses the AddressStreet autofill hint; apartment and city set no autofill type.
    PlexInputField(
        modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.mediumSpacing),
        textFieldValueState = streetTextState,
        semantics = { testTagsAsResourceId = true },
        placeholder = stringResource(id = R.string.label_street_address),
        isError = false,
        autofillTypes = listOf(AutofillType.AddressStreet),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(
            onNext = { focusManager.moveFocus(FocusDirection.Down) }
        )
    )

    PlexInputField(
        modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.mediumSpacing),
        textFieldValueState = apartmentTextState,
        semantics = { testTagsAsResourceId = true },
        placeholder = stringResource(id = R.string.label_apartment),
        isError = false,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(
            onNext = { focusManager.moveFocus(FocusDirection.Down) }
        )
    )

    // The country is picked in a separate activity rather than typed, so this row holds no text
    // state.
    CountryCodeTextField(launcher = launcher)

    PlexInputField(
        modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.mediumSpacing),
        textFieldValueState = cityTextState,
        semantics = { testTagsAsResourceId = true },
        placeholder = stringResource(id = R.string.label_city),
        isError = false,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(
            onNext = { focusManager.moveFocus(FocusDirection.Down) }
        )
    )

    PlexInputField(
        modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.mediumSpacing),
        textFieldValueState = postalTextState,
        semantics = { testTagsAsResourceId = true },
        placeholder = stringResource(id = R.string.label_postal),
        isError = false,
        autofillTypes = listOf(AutofillType.PostalCode),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(
            onDone = { focusManager.clearFocus() }
        )
    )
}

/**
 * Header with a back arrow and a centred title that share one Box. The arrow's click launches
 * onCloseDrawer in the given scope; Content passes closeBottomSheet there, which hides the sheet
 * and then calls onBackPress.
 */
@Composable
internal fun AddPaymentDrawerHeader(scope: CoroutineScope,
                                   sepaViewModel: SepaViewModel,
                                   onCloseDrawer: (SepaViewModel) -> Unit) {
    val backButtonContentDescription = stringResource(R.string.talkback_back)
    // Remembered so the ripple keeps one interaction source across recompositions.
    val source = remember { MutableInteractionSource() }
    Box(contentAlignment = Alignment.TopStart) {
        // A 24 dp icon with a bounded 12 dp ripple radius, so the ripple stays within the icon's
        // bounds.
        PlexIconFromResource(
            resourceId = R.drawable.ic_back_arrow,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .clickable(
                    interactionSource = source,
                    indication = ripple(
                        bounded = true,
                        radius = 12.dp,
                        color = ViaDesignSystemTheme.colors.rippleColor
                    ),
                    onClick = {
                        scope.launch {
                            onCloseDrawer(sepaViewModel)
                        }
                    }
                )
                .semantics {
                    role = Role.Button
                    contentDescription = backButtonContentDescription
                },
            tint = ViaDesignSystemTheme.colors.iconTint
        )
        // Spans the full width and centres its text, so the title stays centred regardless of the
        // arrow at the start edge.
        Text(
            text = stringResource(R.string.add_sepa),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = ViaDesignSystemTheme.dimensions.spacingSmall)
                .align(Alignment.Center)
                .semantics { heading() },
            textAlign = TextAlign.Center,
            style = ViaDesignSystemTheme.labels.headingTextStyle
        )
    }
}

/**
 * Clickable box showing the selected country from the view model. A click starts
 * CountrySearchActivity through the launcher; a RESULT_OK pick comes back through
 * handleActivityResult into selectCountry, and this field recomposes from the flow.
 */
@Composable
private fun CountryCodeTextField(
    modifier: Modifier = Modifier,
    launcher: ActivityResultLauncher<Intent>?
) {
    val activity = LocalContext.current.findFragmentActivity()
    val sepaViewModel: SepaViewModel = viewModel()
    val country by sepaViewModel.selectedCountry.collectAsState()
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = ViaDesignSystemTheme.dimensions.mediumSpacing)
            .border(
                width = 1.dp,
                color = ViaDesignSystemTheme.colors.borderColor,
                shape = RoundedCornerShape(PlexSizeDefaults.tinyCornerRadius)
            )
            .background(
                color = ViaDesignSystemTheme.colors.surface,
                shape = RoundedCornerShape(PlexSizeDefaults.tinyCornerRadius)
            )
            .clickable(
                role = Role.Button,
                onClick = {
                    val intent = Intent(activity, CountrySearchActivity::class.java)
                        .putExtra("should.hide.phone", true)
                    launcher?.launch(intent)
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(
                    horizontal = ViaDesignSystemTheme.dimensions.spacingSmall,
                    vertical = ViaDesignSystemTheme.dimensions.mediumSpacing
                )
                .background(color = ViaDesignSystemTheme.colors.surface),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.label_country),
                    style = ViaDesignSystemTheme.labels.labelTextStyle.copy(color = ViaDesignSystemTheme.colors.iconTint)
                )
                // With no country selected, only the label is shown.
                country?.name?.let {
                    Text(
                        text = it,
                        style = ViaDesignSystemTheme.labels.bodyTextStyle
                    )
                }
            }
            // The weighted spacer takes the remaining width and pushes the chevron to the end
            // edge.
            Spacer(modifier = Modifier.weight(1f))
            PlexIconFromResource(
                resourceId = R.drawable.plex_chvron_down,
                modifier = Modifier.size(20.dp)
            )
        }

    }
}
