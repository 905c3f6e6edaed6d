/*
 * Renders the home search drawer and sizes it before it is shown. MeasureHeightBeforeRender first
 * measures three sample pieces: the chip header, the origin/destination fields and one
 * loading-state result row. It turns those sizes and the current suggestion count into a drawer
 * height, and provides a DrawerConfiguration carrying a freshly remembered SwipeableState. Content
 * and the header lambda in content read that configuration through LocalDrawerConfiguration, so
 * when they are composed inside it they share the same swipe state. Content derives whether the
 * drawer is in FullScreen from that state, collects suggestions, wires focus interactions, back
 * handling and keyboard padding, and draws the results list with an optional set-on-map button.
 */
package via.rider.features.home_search_screen

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.SwipeableState
import androidx.compose.material.rememberSwipeableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaColors
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.DraggableDrawerDefaults
import com.pelvevan.design_system.atom.DrawerDimensions
import com.pelvevan.design_system.atom.DraggableDrawerSettings
import com.pelvevan.design_system.atom.ExpandedType
import com.pelvevan.design_system.drawOpaqueShadow
import com.pelvevan.design_system.helpers.DimensionSubcomposeLayout
import ridewithvia.mts.maricopamet.R
import via.rider.features.common.drawer.DrawerConfiguration
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.common.drawer.LocalDrawerConfiguration
import via.rider.features.dialog.DialogManager
import via.rider.features.dialog.models.AnnouncementDialog
import via.rider.features.home_search_screen.model.SearchUiState
import via.rider.features.home_search_screen.ui.OriginDestinationComponent
import via.rider.features.home_search_screen.ui.SearchResultsList
import via.rider.features.home_search_screen.ui.SetOnMapButton
import via.rider.features.home_search_screen.ui.SearchUiSpacing
import via.rider.features.home_search_screen.ui.home_screen_chips.HomeScreenChipsContainer
import via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel
import via.rider.features.home_search_screen.viewmodel.SuggestionsListViewModel
import via.rider.features.subservices.SubServicesViewModel
import via.rider.infra.logging.ViaLogger
import via.rider.util.findFragmentActivity

/**
 * A Regular drawer screen whose initialState seeds the SwipeableState created in
 * MeasureHeightBeforeRender; it starts Collapsed unless told otherwise.
 */
class HomeSearchDrawerScreen(
    private val initialState: ExpandedType = ExpandedType.Collapsed
) : DrawerScreen.Regular() {
    /**
     * Shared by both OriginDestinationComponent instances and by the swipe-state log inside the
     * expanded check.
     */
    internal val logger = ViaLogger.getLogger(HomeSearchDrawerScreen::class.java)

    /**
     * Suspends while the interaction flow is being collected and passes every interaction to an
     * InteractionCollector built from the swipe state, which may be null, and the focus model. It
     * is launched from a LaunchedEffect keyed on the source, so a new source cancels this
     * collection and starts another one.
     */
    internal suspend fun collectFocusInteractions(
        interactionSource: MutableInteractionSource,
        swipeableState: SwipeableState<ExpandedType>?,
        focusViewModel: FocusedFieldViewModel
    ) {
        interactionSource.interactions.collect(InteractionCollector(swipeableState, focusViewModel))
    }

    @Composable
    override fun Content(
        onHeightCallback: (Int) -> Unit,
        onCoordinatesReady: (LayoutCoordinates) -> Unit,
        interactionSource: MutableInteractionSource
    ) {
        // hiltViewModel resolves these from the nearest ViewModelStoreOwner, so every call for the
        // same type with the default key gets one shared instance.
        val suggestionsViewModel: SuggestionsListViewModel = hiltViewModel()
        val interactionsViewModel: InteractionsViewModel = hiltViewModel()
        val focusViewModel: FocusedFieldViewModel = hiltViewModel()
        val context = LocalContext.current

        // Null when the provided configuration has no swipe state; the safe calls below then make
        // isExpanded false.
        val swipeableState = LocalDrawerConfiguration.current.swipeableState
        // Keyed on the swipe state object, so a different state gets a new derived state.
        // derivedStateOf re-runs, and logs, whenever currentValue changes, and it is true only for
        // FullScreen; Collapsed or any other value gives false.
        val isExpandedState = remember(swipeableState) {
            derivedStateOf {
                logger.info("swipeableState: ${swipeableState?.currentValue}")
                swipeableState?.currentValue == ExpandedType.FullScreen
            }
        }
        val isExpanded by isExpandedState

        // Read once on first composition and kept for the lifetime of this composition.
        val isTalkBackEnabled = remember { interactionsViewModel.isTalkBackEnabled }
        // Remembered so the derived state object survives recomposition; its value decides whether
        // the set-on-map button is composed at all.
        val shouldShowSetOnMapButton = remember {
            derivedStateOf(HomeSearchDrawerScreenContentIsSetOnMapVisibleClosure2x1(isTalkBackEnabled, isExpandedState))
        }

        // Gates the two LaunchedEffects below. Within this method, only the onGloballyPositioned
        // callback on the outer Column is given this flag.
        val showExitDialog = remember { mutableStateOf(false) }
        val searchUiState by suggestionsViewModel.observeSuggestions().collectAsState(SearchUiState.Loading)
        // Created with viewModel() rather than Hilt, so it uses the default factory of the owner.
        val subServicesViewModel: SubServicesViewModel = viewModel()
        // Same type, same owner and default key as interactionsViewModel, so this resolves to that
        // same instance.
        val interactionsViewModel2: InteractionsViewModel = hiltViewModel()

        // Enters composition only while the flag is true, so its key is always true while it
        // exists. When the flag turns false the effect leaves composition and its coroutine is
        // cancelled.
        if (showExitDialog.value) {
            LaunchedEffect(
                showExitDialog.value,
                HomeSearchDrawerScreenContentClosure(interactionsViewModel2, subServicesViewModel)
            )
        }

        LaunchedEffect(interactionSource) {
            collectFocusInteractions(interactionSource, swipeableState, focusViewModel)
        }

        // Relaunched on first composition and again each time isExpanded flips, for example from
        // Collapsed to FullScreen and back.
        LaunchedEffect(isExpanded, HomeSearchDrawerScreenContentClosure3(interactionsViewModel2, isExpandedState))

        // Keyed on Unit, so it runs once each time the flag turns true and this block enters
        // composition, and is cancelled when the flag turns false.
        if (showExitDialog.value) {
            LaunchedEffect(
                Unit,
                HomeSearchDrawerScreenContentClosure4(
                    interactionsViewModel,
                    this@HomeSearchDrawerScreen,
                    swipeableState,
                    isExpandedState
                )
            )
        }

        // A fresh onBack closure is built on every recomposition; BackHandler keeps the latest
        // one, so a back press sees the current isExpanded.
        LocalBackHandler(swipeableState, isExpanded)

        // Holds the keyboard height in pixels and starts at 0. The callback is remembered because
        // ObserveKeyboardHeight registers its listener once, so it keeps the first callback it
        // receives.
        val keyboardHeight = remember { mutableIntStateOf(0) }
        ObserveKeyboardHeight(remember { HomeSearchDrawerScreenContentClosure5x1(keyboardHeight) })
        // Keeps the content above the soft keyboard
        val paddingBottom = with(LocalDensity.current) { keyboardHeight.intValue.toDp() }
        // onGloballyPositioned comes before both paddings in the chain, so the coordinates it gets
        // include the padded area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned(remember { HomeSearchDrawerScreenContentClosure6x1(showExitDialog) })
                .padding(horizontal = ViaDesignSystemTheme.dimensions.spacingMedium)
                .padding(bottom = paddingBottom),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The fields sit at the top; the Box below fills the remaining space.
            OriginDestinationComponent(logger = logger)

            // Box stacks its children, so the button, composed after the list, is drawn over the
            // list and aligned to the bottom of the remaining area.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Results render only once the flow has produced a non-null state; before that the
                // initial value is Loading.
                searchUiState?.let { uiState ->
                    SearchResultsList(
                        searchUiState = uiState,
                        isCollapsed = !isExpanded,
                    )
                }
                if (shouldShowSetOnMapButton.value) {
                    SetOnMapButtonComposable(
                        context = context,
                        modifier = Modifier.align(Alignment.BottomCenter),
                        interactionViewModel = interactionsViewModel,
                        focusedFieldViewModel = focusViewModel
                    )
                }
            }
        }
    }

    /**
     * Creates the swipe state and measures the keyed composables, then computes the drawer height.
     * It reports that height through onHeightCallback in pixels and wraps content in a
     * CompositionLocalProvider, so LocalDrawerConfiguration inside content resolves to this
     * configuration.
     */
    @Composable
    override fun MeasureHeightBeforeRender(
        onHeightCallback: (Int) -> Unit,
        content: @Composable () -> Unit
    ) {
        // The only SwipeableState created here; it goes into DrawerConfiguration and is what
        // Content and content read back.
        val swipeable = rememberSwipeableState(initialState)

        val configuration = LocalConfiguration.current
        val screenHeightDp = configuration.screenHeightDp

        // Collected separately so the height is recomputed whenever the number of suggestions
        // changes.
        val suggestionsViewModel: SuggestionsListViewModel = hiltViewModel()
        val searchUiState by suggestionsViewModel.observeSuggestions().collectAsState(SearchUiState.Loading)

        // Each keyed composable is measured, and its size is looked up below by the same key.
        DimensionSubcomposeLayout(
            contentToMeasure = mapOf(
                STICKY_HEADER to @Composable { HomeSearchScreenCollapsedHeader() },
                CONTENT to @Composable {
                    Column(modifier = Modifier.wrapContentHeight()) {
                        OriginDestinationComponent(logger = logger)
                    }
                },
                SEARCH_RESULT_ITEM to @Composable {
                    // Always measured in the Loading state, so one row height is used and then
                    // multiplied by countResultItems.
                    SearchResultsList(
                        searchUiState = SearchUiState.Loading,
                        isCollapsed = false,
                    )
                }
            )
        ) { size ->
            val density = LocalDensity.current

            // A missing key yields 0. At density 2.625, a 168 px header becomes 64 dp.
            val stickyHeaderHeight = size[STICKY_HEADER]?.height ?: 0
            val stickyHeaderHeightDp = Dp(stickyHeaderHeight / density.density)

            val contentHeightPx = size[CONTENT]?.height ?: 0
            val contentHeightDp = Dp(contentHeightPx / density.density)
            val searchFieldWithPadding = contentHeightDp + SearchUiSpacing.edgePadding

            val searchResultItemHeight = size[SEARCH_RESULT_ITEM]?.height ?: 0
            // This is a Double because countResultItems returns fractions. For example, a 147 px
            // row times 2.4 gives 352.8 px, and a null state gives 0.0.
            val listHeightPx = searchUiState?.let { searchResultItemHeight * countResultItems(it) } ?: 0.0
            val listHeightDp = Dp((listHeightPx / density.density).toFloat())

            // Int plus Double gives a Double, which keeps the fractional row height.
            val totalContentHeight = stickyHeaderHeight + contentHeightPx + listHeightPx
            val totalContentHeightDp = Dp((totalContentHeight / density.density).toFloat())
            // The uncapped height needed to show the header, fields, list, drawer spacing and edge
            // padding.
            val fullHeight = totalContentHeightDp + DrawerDimensions.spacingTotal + SearchUiSpacing.edgePadding

            // The drawer takes at most 60% of the screen height
            val maxAllowedHeight = Dp(minOf(fullHeight.value, screenHeightDp * 0.6f))

            // Added after the cap, so the reported height can exceed the 60% limit by 16 dp. On an
            // 800 dp screen the cap is 480 dp and the reported height is up to 496 dp.
            val totalExtraPadding = 16.dp
            val totalHeightWithPadding = maxAllowedHeight + totalExtraPadding
            // Converted back to pixels and truncated toward zero.
            onHeightCallback(with(density) { totalHeightWithPadding.toPx() }.toInt())

            // Used when the capped height is still below the full height. For example, with a full
            // height of 600 dp and 496 dp after padding, the header and drawer spacing are
            // subtracted from 496 dp.
            val collapsedHeight = totalHeightWithPadding - stickyHeaderHeightDp - DrawerDimensions.spacingTotal
            val expandedHeight = searchFieldWithPadding + listHeightDp + DrawerDimensions.spacingTotal
            // With a full height of 300 dp, the padded height is 316 dp, which is not below 300
            // dp, so the expanded sum of fields, list and spacing is used instead.
            val computedHeight = if (totalHeightWithPadding < fullHeight) collapsedHeight else expandedHeight

            // The same computedHeight sets both the drawer height and the drag settings;
            // collapsedAndFullScreen defines the states the swipe can settle in.
            val drawerConfiguration = DrawerConfiguration(
                takesAllHeight = false,
                height = computedHeight,
                draggableDrawerSettings = DraggableDrawerSettings(
                    computedHeight,
                    expandableConfiguration = DraggableDrawerDefaults.collapsedAndFullScreen
                ),
                swipeableState = swipeable,
                addStatusBarPadding = false,
            )

            CompositionLocalProvider(
                LocalDrawerConfiguration provides drawerConfiguration,
                content = { HomeSearchDrawerScreenMeasureHeightBeforeRenderClosure3x2(content)() }
            )
        }
    }

    /**
     * The getter returns a new header lambda on each access. targetState is derived from the
     * configuration's swipe state; derivedStateOf notifies readers only when the derived result
     * changes, so AnimatedContent transitions only on changes of that result.
     */
    override val content: @Composable () -> Unit
        get() = {
        val swipeableState = LocalDrawerConfiguration.current.swipeableState

        val targetState by remember {
            derivedStateOf(HomeSearchDrawerScreenHeaderTargetStateClosure1x2x1(swipeableState))
        }

        val coroutineScope = rememberCoroutineScope()
        val focusManager = LocalFocusManager.current

        val interactionsViewModel: InteractionsViewModel = hiltViewModel()
        val focusedFieldViewModel: FocusedFieldViewModel = hiltViewModel()
        val focusedField = focusedFieldViewModel.addressTypeFlow().collectAsState()

        Box {
            // Each target value is rendered by a content lambda built from the focus state, scope,
            // focus manager, interactions model and swipe state.
            AnimatedContent(
                targetState = targetState,
                transitionSpec = HomeSearchDrawerScreenHeaderClosure1x1x1,
                label = "",
                content = { target -> HomeSearchDrawerScreenHeaderClosure1x1x2(
                    this@HomeSearchDrawerScreen,
                    focusedField,
                    coroutineScope,
                    focusManager,
                    interactionsViewModel,
                    swipeableState
                )(this, target) }
            )
        }
    }

    /**
     * Resolves the strings from resources at call time and hands one AnnouncementDialog to
     * dialogManager.enqueueDialog. When the dialog is shown depends on DialogManager.
     */
    internal fun showExitDialog(
        dialogManager: DialogManager,
        context: Context
    ) {
        // The message comes from the app resources, while the button labels come from the infra
        // module resources.
        val message = context.getString(R.string.wish_to_exit)
        val positiveButtonText = context.getString(via.rider.infra.R.string.yes)
        val negativeButtonText = context.getString(via.rider.infra.R.string.no)

        // Uses a fixed tag, so every exit dialog enqueued from here carries the same tag.
        dialogManager.enqueueDialog(
            AnnouncementDialog(
                tag = "exit_app_dialog",
                false,
                title = message,
                primaryButtonText = positiveButtonText,
                secondaryButtonText = negativeButtonText,
                onPrimaryButtonClick = HomeSearchDrawerScreenShowExitDialogClosure(context),
                onSecondaryButtonClick = HomeSearchDrawerScreenShowExitDialogClosure2,
                onDismissed = HomeSearchDrawerScreenShowExitDialogClosure3
            )
        )
    }

    /**
     * Also measured as the sticky header in MeasureHeightBeforeRender, so its padding counts
     * toward the drawer height.
     */
    @Composable
    internal fun HomeSearchScreenCollapsedHeader() {
        HomeScreenChipsContainer(
            modifier = Modifier.padding(
                start = ViaDesignSystemTheme.dimensions.spacingMedium,
                top = ViaDesignSystemTheme.dimensions.spacingXLarge,
                end = ViaDesignSystemTheme.dimensions.spacingMedium,
                bottom = ViaDesignSystemTheme.dimensions.spacingLarge
            )
        )
    }

    /**
     * BackHandler is enabled by default, so it takes every back press while this composable is in
     * composition; the closure receives the screen, context, scope, swipe state and interactions
     * model.
     */
    @Composable
    internal fun LocalBackHandler(
        swipeableState: SwipeableState<ExpandedType>?,
        isExpanded: Boolean
    ) {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        val interactionsViewModel: InteractionsViewModel = hiltViewModel()
        BackHandler(
            onBack = HomeSearchDrawerScreenLocalBackHandlerClosure(
                isExpanded,
                this,
                context,
                coroutineScope,
                swipeableState,
                interactionsViewModel
            )
        )
    }

    @Composable
    fun ObserveKeyboardHeight(callback: (Int) -> Unit) {
        val context = LocalContext.current
        // The activity is looked up from the composition context and may be null, in which case
        // rootView is null.
        val activity = context.findFragmentActivity()
        val rootView: View? = activity?.findViewById(android.R.id.content)
        // The first child of the activity's content frame is the view whose layouts are observed.
        val contentView = (rootView as ViewGroup).getChildAt(0)
        // Keyed on Unit, so the listener is added once per composition. The returned handle is the
        // effect's DisposableEffectResult and receives the view and listener for disposal.
        DisposableEffect(Unit) {
            val listener = createLayoutListener(contentView, context, callback)
            val viewTreeObserver = contentView.viewTreeObserver
            // The same listener object must be kept, because ViewTreeObserver removes listeners by
            // reference.
            val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { listener() }
            viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            KeyboardLayoutListenerHandle(contentView, globalLayoutListener)
        }
    }

    /**
     * Bottom padding is applied before the shadow in the modifier chain, so the shadow is drawn
     * inside the padded bounds.
     */
    @Composable
    fun SetOnMapButtonComposable(
        context: Context,
        modifier: Modifier,
        interactionViewModel: InteractionsViewModel,
        focusedFieldViewModel: FocusedFieldViewModel
    ) {
        SetOnMapButton(
            modifier = modifier.padding(bottom = 16.dp)
                .drawOpaqueShadow(
                    ViaColors.white, 0.1f, ViaDesignSystemTheme.dimensions.cornerRadius, 2.dp, 1.dp
                ),
            onClick = HomeSearchDrawerScreenSetOnMapButtonComposableClosure(
                context,
                interactionViewModel,
                focusedFieldViewModel
            )
        )
    }

    /**
     * Gives the number of result rows used for the height estimate. Loading counts as 1 row and an
     * error as 2; a loaded state with 0 to 2 items counts exactly. Three or more items count as
     * 2.4, so 1 favorite, 2 recents and a user location (4 items) give 2.4 rows.
     */
    internal fun countResultItems(resultState: SearchUiState): Double {
        return when (resultState) {
            SearchUiState.Loading -> 1.0
            is SearchUiState.ErrorState -> 2.0
            is SearchUiState.Loaded -> {
                val totalSuggestions = (resultState.favoriteList?.size ?: 0) +
                        (resultState.recentList?.size ?: 0) +
                        (resultState.suggestionsList?.size ?: 0) +
                        if (resultState.userLocation != null) 1 else 0
                if (totalSuggestions in 0..2) totalSuggestions.toDouble() else 2.4
            }
        }
    }

    /**
     * Returns a plain function that the global layout listener in ObserveKeyboardHeight calls on
     * every layout pass.
     */
    internal fun createLayoutListener(
        contentView: View,
        context: Context,
        onHeightChange: (Int) -> Unit
    ): () -> Unit {
        return HomeSearchDrawerScreenCreateLayoutListenerClosure(contentView, context, onHeightChange)
    }

    /**
     * The keys must match between the contentToMeasure map and the size lookups; a mismatch gives
     * a height of 0.
     */
    private companion object {
        private const val STICKY_HEADER = "sticky_header"
        private const val CONTENT = "content"
        private const val SEARCH_RESULT_ITEM = "searchResultItemKey"
    }
}
