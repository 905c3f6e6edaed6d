/*
 * Hosts the rider's bottom drawer as a Compose view inside a classic view tree, drawing whatever
 * screen and announcement the drawer router currently holds. Content collects the router's two
 * state flows, so a new value recomposes the drawer. dispatchTouchEvent reads the same flows'
 * current values to decide whether a touch is handled here or refused so that views behind can
 * receive it. Announcement buttons and back presses write back to the router by clearing the
 * announcement, which removes the sheet on the next recomposition.
 */
package via.rider.features.common.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.AbstractComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.pelvevan.design_system.ViaTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.molecule.PlexAlertModalBottomSheet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.alternative_lines.AlternativeLinesViewModel
import via.rider.features.common.accessibility.di.AccessibilityEntryPoint
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.infra.logging.ViaLogger

class MainDrawer(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {
    internal val logger = ViaLogger.getLogger(MainDrawer::class.java)
    internal val drawerRouter = DrawerRouterProvider.getDrawerRouter(context.applicationContext)
    internal val accessibilityHelper = AccessibilityEntryPoint.getVisibilityHelper(context.applicationContext)

    private val alternativeLinesViewModel: AlternativeLinesViewModel

    init {
        // The context must be a FragmentActivity or this cast throws; the view model is scoped to
        // that activity, so it is the same instance other code in the activity obtains.
        alternativeLinesViewModel = ViewModelProvider(context as FragmentActivity)[AlternativeLinesViewModel::class.java]
    }

    /**
     * The container this drawer is laid out in; DrawerContainer adds it as its child.
     */
    internal val drawerContainer: DrawerContainer
        get() = parent as DrawerContainer

    /**
     * Callback invoked when the drawer height changes.
     */
    internal var drawerHeightCallback: (Int) -> Unit = MainDrawerDrawerHeightCallbackClosure
    
    /**
     * While this is null or detached, dispatchDrawerTouchEvent refuses every touch, so the drawer
     * takes no input until its coordinates are known.
     */
    internal var layoutCoordinates: LayoutCoordinates? = null
    
    /**
     * Starts at 0 until a height is written, so collectors of drawerHeightFlow first see 0.
     */
    internal val _drawerHeightFlow = MutableStateFlow(0)
    /**
     * Flow that emits the drawer height whenever it changes.
     */
    val drawerHeightFlow: StateFlow<Int> = _drawerHeightFlow

    fun setDrawerHeightCallback(callback: (Int) -> Unit) {
        drawerHeightCallback = callback
    }

    // While neither a modal nor an announcement is shown, touches above the drawer are not consumed
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val drawerScreen = drawerRouter.drawerScreenFlow.value
        val announcement = drawerRouter.announcementFlow.value
        // A modal screen or any announcement takes every touch, wherever on the view it lands.
        if (drawerScreen is DrawerScreen.Modal || announcement != null) {
            return super.dispatchTouchEvent(ev)
        }

        return dispatchDrawerTouchEvent(ev)
    }

    private fun dispatchDrawerTouchEvent(touch: MotionEvent): Boolean {
        val coordinates = layoutCoordinates
        if (coordinates == null || !coordinates.isAttached) {
            return false
        }

        // While alternative lines are shown, touches are handled even above the drawer's top edge.
        if (isAlternativeLinesVisible()) {
            return super.dispatchTouchEvent(touch)
        }

        // The drawer's top is its y position in root; for example, with the top at 800, an
        // ACTION_DOWN at y 500 returns false and is refused.
        if (touch.y < coordinates.positionInRoot().y) {
            // Moves and lifts above the top edge are still delivered, so a drag that began on the
            // drawer keeps being handled after the finger leaves it upward.
            if (touch.action == MotionEvent.ACTION_MOVE || touch.action == MotionEvent.ACTION_UP) {
                return super.dispatchTouchEvent(touch)
            }

            return false
        }

        return super.dispatchTouchEvent(touch)
    }

    private fun isAlternativeLinesVisible(): Boolean {
        return alternativeLinesViewModel.visibleState.value
    }

    @Composable
    override fun Content() {
            val drawerScreen by drawerRouter.drawerScreenFlow.collectAsState()

        val announcement by drawerRouter.announcementFlow.collectAsState()

        // Rebinding the delegated value to a local allows smart casts to each DrawerScreen
        // subtype.
        when (val drawerScreen = drawerScreen) {
            is DrawerScreen.Regular -> RegularDrawer(drawerScreen)
            is DrawerScreen.Modal -> ModalDrawer(drawerScreen)
            else -> // Render nothing for any other drawer state
                Unit
        }
        
        // Show announcement drawer on top of current state
        announcement?.let { 
            // Composed after the screen, so the sheet draws on top of whichever drawer is showing.
            AnnouncementDrawer(it)
        }
    }
    
    @Composable
    private fun RegularDrawer(screen: DrawerScreen.Regular) {
        ViaTheme(content = { MainDrawerRegularDrawerClosure(screen, this)() })
    }
    
    @Composable
    private fun ModalDrawer(screen: DrawerScreen.Modal) {
        ViaTheme(content = { MainDrawerModalDrawerClosure(screen)() })
    }
    
    @Composable
    private fun AnnouncementDrawer(screen: AnnouncementScreen) {
        // Back clears the announcement only when it is cancellable.
        BackHandler(onBack = { if (screen.isCancellable) drawerRouter.clearAnnouncement() })

        // A null message gives an empty subtitle, and the overlay is shown on launch and hidden on
        // dispose, so it lasts exactly as long as the sheet.
        PlexAlertModalBottomSheet(
            title = screen.title,
            subtitle = screen.message.orEmpty(),
            isCancelable = screen.isCancellable,
            onLaunch = { accessibilityHelper.showOverlay() },
            onDispose = { accessibilityHelper.hideOverlay() },
            onCancel = {
                // Only cancellable announcements are cleared on cancel
                if (screen.isCancellable) {
                    drawerRouter.clearAnnouncement()
                }
            },
            buttonArrangement = screen.buttonArrangement,
            primaryButton = {
                PlexCtaButton(
                    text = screen.primaryButtonText,
                    colors = when (screen.style) {
                        // As a when expression this must be exhaustive, so these two styles cover
                        // every AnnouncementStyle value.
                        AnnouncementStyle.DEFAULT -> CtaButtonDefaults.primaryButtonColors()
                        AnnouncementStyle.IMPORTANT -> CtaButtonDefaults.destructiveButtonColors()
                    },
                    onClick = {
                        drawerRouter.clearAnnouncement()
                        screen.onPrimaryButtonClick()
                    }
                )
            },
            secondaryButton = if (screen.secondaryButtonText != null && screen.onSecondaryButtonClick != null) {
                {
                    // Present only when both text and handler are non-null; like the primary
                    // button, it clears the announcement even if it is not cancellable, then runs
                    // its handler, so a handler that posts a new announcement is not cleared
                    // afterwards.
                    PlexCtaButton(
                        text = screen.secondaryButtonText,
                        colors = CtaButtonDefaults.secondaryButtonColors(),
                        onClick = {
                            drawerRouter.clearAnnouncement()
                            screen.onSecondaryButtonClick.invoke()
                        }
                    )
                }
            } else null
        )
    }
}
