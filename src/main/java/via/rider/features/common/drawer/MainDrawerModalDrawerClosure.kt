package via.rider.features.common.drawer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda

/**
 * Renders the modal drawer content inside the screen's own scope, so the content sees whatever
 * that scope provides.
 */
internal class MainDrawerModalDrawerClosure(
    private val screen: DrawerScreen.Modal,
) : (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        screen.withScope(
            rememberComposableLambda(
                key = 687419686,
                tracked = true,
                block = ModalDrawerContent(screen)
            )
        )
    }
}
