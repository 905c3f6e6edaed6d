/*
 * Hosts the design system's call-to-action button, themed and labelled with the get-started
 * string, inside a classic view hierarchy so that XML layouts can place it. A click runs whichever
 * handler is set at that moment.
 */
package via.rider.features.onboarding.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.ViaTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import ridewithvia.mts.maricopamet.R

/**
 * The onboarding screen's "Get started" button; a tap runs [onGetStartedClicked].
 */
class GetStartedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Read inside the onClick lambda at click time, so a handler assigned after the view is
     * composed still takes effect; the default does nothing.
     */
    var onGetStartedClicked: () -> Unit = {}

    @Composable
    override fun Content() {
        ViaTheme {
            PlexCtaButton(
                text = stringResource(R.string.get_started),
                colors = CtaButtonDefaults.primaryButtonColors(),
                onClick = { onGetStartedClicked() },
            )
        }
    }
}
