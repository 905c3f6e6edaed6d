/*
 * Hosts a travel-reasons form and a Next button in a modal drawer, and connects both to a
 * timeslots view model supplied by Hilt. The form reports whether it can advance, and that flag is
 * kept in Compose state. The button's update block reads the flag to set the button's enabled
 * state and opacity. Back presses are intercepted by the scope wrapper and forwarded to the
 * constructor callback. Clicking Next hides the keyboard and then tells the view model the
 * passenger step was skipped.
 */
package via.rider.features.booking_details.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvevan.design_system.DesignSystemTheme
import ridewithvia.mts.maricopamet.R
import via.rider.RiderConsts
import via.rider.components.CustomButton
import via.rider.components.details.BookingTravelReasonsView
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel
import via.rider.infra.utils.KeyboardUtils

/**
 * Presents the travel reasons step as a modal drawer screen.
 */
class BookingDetailsDrawerScreen(
    private val onBackPressed: () -> Unit,
) : DrawerScreen.Modal() {

    @Composable
    override fun WithScope(content: @Composable () -> Unit) {
        // With enabled fixed to true, every system back press goes to onBackPressed while this
        // screen is composed, replacing the default back handling.
        BackHandler(enabled = true, onBack = { onBackPressed() })
        content()
    }

    @Composable
    override fun Content() {
        // Both embedded views get their callbacks from this one instance, resolved from the
        // nearest ViewModelStoreOwner.
        val viewModel: HomePrescheduleTimeslotsViewModel = hiltViewModel()
        // Starts false, so Next stays disabled until the form's observer reports true; each write
        // recomposes and reruns the button's update block.
        var doneButtonState by remember { mutableStateOf(false) }

        Column(
            modifier = Modifier.imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AndroidView(
                factory = { context: Context ->
                    BookingTravelReasonsView(context).apply {
                        // The factory runs only when the view is created, so these callbacks and
                        // the step setup are not repeated on recomposition.
                        setErrorAndBackCallbacks(
                            onError = viewModel::onValidationError,
                            onBackPressCallback = viewModel::onBackClick,
                        )
                        setupStep(clearData = true, isFirstStep = false)
                        setEnableNextButtonObserver { enabled ->
                            doneButtonState = enabled
                        }
                    }
                },
            )
            val dimensions = DesignSystemTheme.dimensions
            AndroidView(
                factory = { context: Context ->
                    LayoutInflater.from(context)
                        .inflate(R.layout.proposal_done_button_compose, null, false)
                        .apply {
                            (this as? CustomButton)?.apply {
                                // Text and the click listener are set only when the inflated root
                                // is a CustomButton; otherwise the update block still sets enabled
                                // and alpha on the plain view.
                                text = context.getString(R.string.next)
                                setOnClickListener {
                                    // The keyboard may still be open from the form above, so it is
                                    // hidden before the view model advances.
                                    KeyboardUtils.hideKeyboard(context)
                                    viewModel.onPassengerStepSkipped()
                                }
                            }
                        }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensions.horizontalMargin(),
                        end = dimensions.horizontalMargin(),
                        bottom = dimensions.bottomMargin(),
                    ),
                update = { view: View ->
                    view.isEnabled = doneButtonState
                    view.alpha = if (doneButtonState) {
                        RiderConsts.fullAlpha!!.toFloat()
                    } else {
                        RiderConsts.halfAlpha.toFloat()
                    }
                },
            )
        }
    }
}
