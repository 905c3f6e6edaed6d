/*
 * Shows a modal drawer where the rider sets extra passengers, in one of two layouts picked by
 * isPlusOneType. Content gets the ExtraPassengersViewModel and records whether the proposals list
 * is open. It then either hosts an ExtraPassengersView in an AndroidView with a view-based done
 * button, or shows a Compose counter with a Done button. WithScope wraps either layout with
 * optional back handling and provides a drawer height, which the plus-one layout reads back to
 * decide when to apply its weight modifier. The background and corner shape also switch on the
 * same flag.
 */
package via.rider.features.extra_passengers.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.extension.applyIf
import com.pelvevan.design_system.helpers.pxToDp
import ridewithvia.mts.maricopamet.R
import via.rider.components.passengers.ExtraPassengersView
import via.rider.components.passengers.ExtraPassengersViewModel
import via.rider.features.common.drawer.DrawerConfiguration
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.common.drawer.LocalDrawerConfiguration
import via.rider.viewmodel.ProposalViewModel

/**
 * isPlusOneType is fixed at construction, so the layout, drawer height, background and shape of
 * one instance never change.
 */
class PassengersDrawerScreen(
    internal val isPlusOneType: Boolean,
    internal val onBackPressed: (() -> Unit)? = null,
    private val onButtonClick: () -> Unit = PassengersDrawerScreenClosure,
    private val isProposalsListState: Boolean = false
) : DrawerScreen.Modal() {

    // True once the placed content (converted to dp) is within 1dp of the allowed height or above it
    private fun fitsAllowedHeight(context: Context,coordinates: LayoutCoordinates, allowedHeight: Float) =
        allowedHeight - pxToDp(context, coordinates.size.height) < 1f

    @Composable
    private fun PlusOneTypesDrawerContent(extraPassengersViewModel: ExtraPassengersViewModel, onButtonClick: () -> Unit = PassengersDrawerScreenPlusOneTypesDrawerContentClosure){
        // Comes from the DrawerConfiguration that WithScope provides: for the plus-one layout, an
        // 800dp-tall screen gives 640.
        val drawerHeight: Float = LocalDrawerConfiguration.current.height.value
        val proposalViewModel: ProposalViewModel = viewModel()
        // Set by the view's enable-next observer and passed as a plain Boolean to the button, so a
        // change recomposes the button.
        val doneButtonState = remember{ mutableStateOf(false) }
        val shouldSetWeight = remember{ mutableStateOf(false) }
        // Remembered latch that makes the weight switch a one-way step. Later placements that fall
        // below the height cannot turn it off.
        val isDrawerHeightAlreadySet = remember{ mutableStateOf(false) }
        val context = LocalContext.current
        Column(
            modifier = Modifier.onPlaced {
                // The weight flag is switched on only the first time the content reaches the drawer height
                if(fitsAllowedHeight(context, it, drawerHeight) && !isDrawerHeightAlreadySet.value) {
                    shouldSetWeight.value = true
                    isDrawerHeightAlreadySet.value = true
                }
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // The nested scroll interop connection lets scrolling inside the Android view take
            // part in Compose nested scrolling. applyIf adds the remembered modifier, built with
            // the Column scope, only once shouldSetWeight is true.
            AndroidView(
                modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())
                    .applyIf(shouldSetWeight.value, remember { PassengersDrawerScreenPlusOneTypesDrawerContentClosure3x1x1(this@Column) }),
                factory = { context ->
                    ExtraPassengersView(context, null).apply {
                        // The factory runs once when the view is created. These setup calls are
                        // not repeated on recomposition; only the update lambda runs again.
                        setFromIdleState(true)
                        onErrorDismissed = PassengersDrawerScreenPlusOneTypesDrawerContentClosure3x2x1x1x1(this@PassengersDrawerScreen)
                        showWithHeader()
                        // Bridges the view's enable state into Compose state, so the Android done
                        // button below follows it.
                        setEnableNextButtonObserver { doneButtonState.value = it }
                    }
                },
                update = PassengersDrawerScreenPlusOneTypesDrawerContentClosure3x3(extraPassengersViewModel)
            )
            // Placed after the passenger view inside the same Column, so it sits beneath it.
            SetPassengersAndroidButton(extraPassengersViewModel, proposalViewModel, doneButtonState.value, onButtonClick)
        }
    }

    @Composable
    private fun SetPassengersAndroidButton(extraPassengersViewModel: ExtraPassengersViewModel,
                                           proposalViewModel: ProposalViewModel,
                                           doneButtonState: Boolean,
                                           onButtonClick: () -> Unit){
        val dimensions = ViaDesignSystemTheme.dimensions
        // The factory captures doneButtonState only at creation. Later state changes reach the
        // view through update.
        AndroidView(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensions.sidePadding,
                    top = 0.dp,
                    end = dimensions.sidePadding,
                    bottom = dimensions.sectionSpacing
                ),
            factory = PassengersDrawerScreenSetPassengersAndroidButtonClosure(doneButtonState, extraPassengersViewModel, this, proposalViewModel, onButtonClick),
            update = remember(doneButtonState) { PassengersDrawerScreenSetPassengersAndroidButtonClosure2x1(doneButtonState) }
        )
    }

    /**
     * Reads passengerCount.value at click time, not at composition, so it sends whatever value the
     * shared state holds when pressed. isPlusOneType is passed along as well.
     */
    @Composable
    private fun SetPassengersButton(
        extraPassengersViewModel: ExtraPassengersViewModel,
        proposalViewModel: ProposalViewModel,
        passengerCount: MutableState<Int>,
        onButtonClick: () -> Unit
    ){
        val dimensions = ViaDesignSystemTheme.dimensions
        PlexCtaButton(
            modifier = Modifier.padding(top = dimensions.sectionSpacing),
            text = stringResource(id = R.string.done),
            colors = CtaButtonDefaults.primaryButtonColors(),
            onClick = { extraPassengersViewModel.onDoneClicked(
                passengerCount.value,
                PassengersDrawerScreenSetPassengersButtonClosure1x1(extraPassengersViewModel, proposalViewModel, onButtonClick),
                isPlusOneType
            ) })
    }

    @Composable
    private fun SimpleAddRemovePassengerDrawerContent(extraPassengersViewModel: ExtraPassengersViewModel, onButtonClick: () -> Unit = PassengersDrawerScreenSimpleAddRemovePassengerDrawerContentClosure) {
        // Seeded from the view model only on first composition. The unkeyed remember keeps later
        // view-model changes from resetting it while the drawer is shown.
        val passengerCount = remember { mutableStateOf(extraPassengersViewModel.getPassengerCount()) }
        val proposalViewModel: ProposalViewModel = viewModel()

        Column(
            modifier = Modifier.padding(
                horizontal = ViaDesignSystemTheme.dimensions.sectionSpacing,
                vertical = ViaDesignSystemTheme.dimensions.sidePadding
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The counter and the button share the same MutableState instance.
            PassengersCounter(extraPassengersViewModel, passengerCount)
            SetPassengersButton(extraPassengersViewModel, proposalViewModel, passengerCount, onButtonClick)
        }
    }

    @Composable
    override fun Content() {
        // setProposalOpen runs on every recomposition of Content, not only once.
        val model: ExtraPassengersViewModel = viewModel()
        model.setProposalOpen(isProposalsListState)
        if (isPlusOneType)
            PlusOneTypesDrawerContent(model, onButtonClick)
        else
            SimpleAddRemovePassengerDrawerContent(model, onButtonClick)
    }

    @Composable
    override fun WithScope(content: @Composable () -> Unit) {
        // Enabled only when a callback was given. Otherwise back presses fall through to other
        // handlers.
        BackHandler(enabled = onBackPressed != null){
            onBackPressed?.invoke()
        }

        // Taken from the current configuration: a 700dp screen gives 560dp for the plus-one
        // layout. The other layout provides 0.dp.
        val screenHeightDp = LocalConfiguration.current.screenHeightDp
        val height = if (isPlusOneType) {
            (screenHeightDp * 0.8).dp
        }else{
            0.dp
        }

        // Everything composed inside content sees this height through LocalDrawerConfiguration.
        CompositionLocalProvider(
            LocalDrawerConfiguration provides DrawerConfiguration(height = height),
            content = { PassengersDrawerScreenWithScopeClosure2(content)() }
        )
    }

    /**
     * The plus-one layout uses the primary background, the counter layout the secondary one.
     */
    override val background: Background = if (isPlusOneType) Background.PRIMARY else Background.SECONDARY
    /**
     * The plus-one drawer has square top corners. The counter drawer rounds only its top corners,
     * by 20dp.
     */
    override val shape: RoundedCornerShape = if (isPlusOneType) RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp) else RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomStart = 0.dp, bottomEnd = 0.dp)

    private companion object
}
