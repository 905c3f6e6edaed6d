/*
 * Shows the title bar of the payment methods bottom sheet as a classic Android View that hosts
 * Compose content, so it can be placed in XML layouts or built from code through the JvmOverloads
 * constructors. The composable draws a surface with rounded top corners that holds a centered
 * title and a close icon at its right end. The title text and the close action both come from the
 * hosting PaymentDrawerActivity when the view's context is that activity. Otherwise the default
 * title is shown and tapping close does nothing.
 */
package via.rider.features.payments.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import com.pelvevan.design_system.defaultShadow
import ridewithvia.mts.maricopamet.R
import via.rider.features.payments.activity.PaymentDrawerActivity

class PaymentsTitleDrawer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {
    @Composable
    override fun Content() {
        // The composition is disposed when the view leaves the window, and a new one is created if
        // the view is attached again.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

        // The safe cast gives null unless the composition's context is exactly a
        // PaymentDrawerActivity, for example when it is a wrapping context. A null value turns off
        // the configured title and the close action below.
        val activityRef = LocalContext.current as? PaymentDrawerActivity
        var  modifier = Modifier.wrapContentHeight().fillMaxWidth().defaultShadow()
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            contentColor = Color.Unspecified,
            color = ViaDesignSystemTheme.colors.surface,
            elevation = 0.dp
        ) {
            // Box stacks its children, so the full-width title stays centered on the whole bar and
            // the icon sits over its right end instead of pushing it left.
            Box() {
                // Configured toolbar title, falling back to the default payment methods title
                val title = activityRef?.localRiderConfigRepository?.getToolbarTitle("via.rider.repository.BILLING_TOOLBAR_TITLE")
                    ?: stringResource(id = R.string.payment_methods_title)
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 0.dp,
                            vertical = ViaDesignSystemTheme.dimensions.verticalPadding
                        ),
                    textAlign = TextAlign.Center,
                    style = ViaDesignSystemTheme.typography.titleText
                )

                PlexIconFromResource(
                    R.drawable.ic_close,
                    Modifier
                        .size(ViaDesignSystemTheme.dimensions.iconSize)
                        .align(Alignment.CenterEnd)
                        .clickable {
                            // This does nothing when activityRef is null.
                            activityRef?.hideBottomSheet()
                        },
                    ViaDesignSystemTheme.colors.iconTint
                )

            }
        }
    }
}
