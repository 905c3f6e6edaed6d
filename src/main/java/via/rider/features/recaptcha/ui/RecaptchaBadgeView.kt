package via.rider.features.recaptcha.ui

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

class RecaptchaBadgeView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

  @Composable
  override fun Content() {
    // Disposes the composition when the view leaves the window, so re-attaching recomposes the
    // badge from scratch.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

    // Here we only use the composable RecaptchaBadge
    RecaptchaBadge()
  }
}
