/*
 * Renders a modal drawer screen through PlexModalDrawer, building its modifier from
 * LocalDrawerConfiguration and picking a theme color from the screen's background. The footer and
 * column slots go in as lambdas that create ModalDrawerFooter and ModalDrawerContentSlot on each
 * call, while screen.content and screen.shape are passed directly.
 */
package via.rider.features.common.drawer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.pelvevan.design_system.PlexTheme
import com.pelvevan.design_system.extension.conditional

import via.rider.features.common.ui.PlexModalDrawer

internal class ModalDrawerContent(
    private val screen: DrawerScreen.Modal,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // configuration.height > 0.dp is the condition for the MainDrawerModalDrawerClosure1x1x1
        // modifier, so a height of 0.dp leaves it out, and addStatusBarPadding is the condition
        // for ModalDrawerStatusBarPadding.
        val configuration = LocalDrawerConfiguration.current
        PlexModalDrawer(
            Modifier
                .conditional(
                    configuration.height > 0.dp,
                    MainDrawerModalDrawerClosure1x1x1(configuration)
                )
                .conditional(
                    configuration.addStatusBarPadding,
                    ModalDrawerStatusBarPadding
                ),
            { ModalDrawerFooter(screen)() },
            screen.content,
            { ModalDrawerContentSlot(screen)(this) },
            when (screen.background) {
                // The when is used as a value, so it must cover every Background; adding a new
                // value will not compile until it is given a color here.
                DrawerScreen.Modal.Background.PRIMARY -> PlexTheme.colors.primaryBackground
                DrawerScreen.Modal.Background.SECONDARY -> PlexTheme.colors.secondaryBackground
            },
            screen.shape,
        )
    }
}
