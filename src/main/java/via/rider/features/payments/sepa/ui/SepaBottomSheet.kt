package via.rider.features.payments.sepa.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexDrawerDefaults
import com.pelvevan.design_system.defaultShadow
import com.pelvevan.design_system.extension.applyIf
import kotlinx.coroutines.flow.StateFlow
import ridewithvia.mts.maricopamet.R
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

    internal var activityLauncher: ActivityResultLauncher<Intent>? = null
        private set

    var onBackPress: (() -> Unit)? = null
    var onModalBottomSheetVisibleForAccessibility: ((Boolean) -> Unit)? = null
    var progressFlow: StateFlow<Boolean>? = null
    var initialDefaultValuesModel: SepaPaymentMethod? = null

    init {
        registerActivityLauncher()
    }

    /**
     * Registration runs from init because activity result launchers must be registered before the
     * activity reaches STARTED. If no FragmentActivity is found from the context, the launcher
     * stays null.
     */
    private fun registerActivityLauncher() {
        activityLauncher =
            context.findFragmentActivity()?.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK results reach here, so a cancelled country picker leaves the
                    // current selection unchanged.
                    handleActivityResult(result)
                }
            }
    }

    private fun handleActivityResult(result: ActivityResult) {
        val resultIntent = result.data
        val selectedCountry: Country? =
            resultIntent?.extras?.getSerializable("result.selected.country.extra") as? Country
        // Looks the view model up from the host activity, so the sheet shares the same
        // SepaViewModel instance that viewModel() returns in Content when the composition's owner
        // is that activity. The cast throws if the view's context is not a FragmentActivity.
        val sepaViewModel = ViewModelProvider((context as FragmentActivity))[SepaViewModel::class.java]
        // A missing extra, or one that is not a Country, is ignored rather than clearing the
        // selected country.
        if (selectedCountry != null) {
            sepaViewModel.selectCountry(selectedCountry)
        }
    }

    /**
     * Hides the sheet in the view model first and then notifies the host, so the host callback
     * sees the sheet already marked as not visible.
     */
    internal fun closeBottomSheet(sepaViewModel: SepaViewModel) {
        sepaViewModel.setSepaVisible(false)
        onBackPress?.invoke()
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun Content() {
        // The composition is disposed when the view leaves the window, so remembered field text
        // does not survive a detach and reattach.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        val activity = LocalContext.current.findFragmentActivity()
        // Recolours the host window's status bar on every recomposition to match the design
        // system; nothing here restores the previous colour.
        activity?.window?.statusBarColor = ViaDesignSystemTheme.colors.statusBar.toArgb()

        val sepaViewModel: SepaViewModel = viewModel()
        val sepaVisibleState = sepaViewModel.sepaVisible.collectAsState()
        val ibanTextState = remember { mutableStateOf(TextFieldValue("")) }
        // Name and email start from the optional default model and fall back to empty text. IBAN
        // and address fields always start empty.
        val nameTextState =
            remember { mutableStateOf(TextFieldValue(initialDefaultValuesModel?.ownerName.orEmpty())) }
        val emailTextState =
            remember { mutableStateOf(TextFieldValue(initialDefaultValuesModel?.email.orEmpty())) }
        val streetTextState = remember { mutableStateOf(TextFieldValue("")) }
        val apartmentTextState = remember { mutableStateOf(TextFieldValue("")) }
        val cityTextState = remember { mutableStateOf(TextFieldValue("")) }
        val postalTextState = remember { mutableStateOf(TextFieldValue("")) }
        val selectedCountryState = sepaViewModel.selectedCountry.collectAsState()
        val shouldShowBillingDetails = sepaViewModel.saveButtonEnabled.collectAsState()
        val sepaPaymentMethodState = remember { mutableStateOf<SepaPaymentMethod?>(null) }

        // Recomputed whenever any field state it reads changes. Each recomputation that finds the
        // form complete also overwrites sepaPaymentMethodState, so the stored method always
        // reflects the latest valid input.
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
        val focusRequester = remember { FocusRequester() }

        // The initial value is read only when the state is first created. Later visibility changes
        // are applied through the LaunchedEffect keyed on sepaVisibleState.value.
        val sheetState = rememberModalBottomSheetState(
            initialValue = if (sepaVisibleState.value) ModalBottomSheetValue.Expanded else ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true,
            confirmValueChange = SepaBottomSheetContentModalBottomSheetStateClosure(activity, this@SepaBottomSheet)
        )
        val coroutineScope = rememberCoroutineScope()
        val talkback = stringResource(R.string.talkback_add_sepa_payment_method)
        val keyboardState = rememberKeyboardState()

        LaunchedEffect(
            sepaVisibleState.value,
            SepaBottomSheetContentClosure(coroutineScope, sepaVisibleState, sheetState, focusRequester, this@SepaBottomSheet)
        )
        Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.spacing))

        ModalBottomSheetLayout(
            sheetElevation = PlexDrawerDefaults.drawerElevation,
            sheetBackgroundColor = ViaDesignSystemTheme.colors.surface,
            modifier = Modifier
                .defaultShadow()
                .applyIf(
                    condition = sepaVisibleState.value,
                    modifier = remember(sepaVisibleState, talkback) {
                        SepaBottomSheetContentClosure2x1(focusRequester, sepaVisibleState, talkback)
                    }),
            sheetState = sheetState,
            sheetGesturesEnabled = false,
            scrimColor = ViaDesignSystemTheme.colors.statusBar,
            sheetShape = PlexDrawerDefaults.getDrawerShape(),
            sheetContent = SepaBottomSheetContentClosure3(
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
            ),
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
        val personalInfoStates = listOf(
            ibanTextState,
            nameTextState,
            emailTextState
        )

        val billingDetailsStates = personalInfoStates + listOf(
            streetTextState,
            cityTextState,
            currentCountry
        )

        // The flag read here comes from the view model's saveButtonEnabled flow. When it is true,
        // street, city and country must also be valid; apartment and postal code are never
        // validated in either case.
        val isFilled =
            if (shouldShowBillingDetails.value) {
                // The list mixes TextFieldValue and Country states, so each value is checked by
                // its runtime type. A null country matches neither branch and makes the whole form
                // invalid.
                billingDetailsStates.all { state ->
                    when (state.value) {
                        is TextFieldValue -> StringValidator.isValid((state.value as TextFieldValue).text)
                        is Country -> CountryValidator.isValid(state.value as Country)
                        else -> false
                    }
                }
            } else {
                personalInfoStates.all { StringValidator.isValid(it.value.text) }
            }

        // An invalid form leaves the last stored payment method in place instead of clearing it,
        // so sepaPaymentMethod can hold values from an earlier valid state.
        if (isFilled) {
            // Address fields are copied even when billing details are not required, in which case
            // they may be empty strings and the country iso may be null.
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

        return isFilled
    }
}
