/*
 * Builds a bottom bar that reuses the platform snackbar layout but replaces its message text with
 * a Compose view. make wraps the composable in the design-system theme inside a ComposeView and
 * hands it to makeWithContentView. That method picks a host ViewGroup with findContentParent,
 * inflates one of two snackbar layouts depending on hasCustomStyles, hides the built-in text,
 * appends the content and builds the bar with a ContentAnimator for its in and out motion. Callers
 * still have to show the returned bar themselves.
 */
package via.rider.features.cancellation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.pelvevan.design_system.ViaTheme
import io.smooch.ui.R

/**
 * Snackbar that shows Compose content in place of the standard message text.
 */
class PlexLegacySnackBar private constructor(
    parent: ViewGroup,
    content: View,
    callback: BaseTransientBottomBar.ContentViewCallback,
) : BaseTransientBottomBar<PlexLegacySnackBar>(parent, content, callback) {


    companion object {
        /**
         * Order matters: hasCustomStyles reads index 0 as the button style and index 1 as the text
         * style.
         */
        private val snackbarStyleAttrs = intArrayOf(R.attr.snackbarButtonStyle, R.attr.snackbarTextViewStyle)

        // Walks up to the nearest CoordinatorLayout or content frame, else the outermost FrameLayout seen.
        private fun findContentParent(view: View): ViewGroup? {
            var current: View? = view
            var fallbackParent: ViewGroup? = null
            // The nearest match wins. For example, with the view inside a FrameLayout inside the
            // content frame, the inner FrameLayout is only kept as a fallback and the content
            // frame is returned. Each higher FrameLayout overwrites the fallback, and null comes
            // back if none is found.
            do {
                if (current is CoordinatorLayout) {
                    return current
                }
                if (current is FrameLayout) {
                    if (current.id == android.R.id.content) {
                        return current
                    }
                    fallbackParent = current
                }
                val parent = current?.parent
                current = if (parent is View) parent else null
            } while (current != null)
            return fallbackParent
        }

        @SuppressLint("ResourceType")
        private fun hasCustomStyles(context: Context): Boolean {
            // A -1 default means the theme does not define that attribute; the typed array is
            // recycled before returning.
            val typedArray = context.obtainStyledAttributes(snackbarStyleAttrs)
            val hasCustomButtonStyle = typedArray.getResourceId(0, -1) != -1
            val hasCustomTextStyle = typedArray.getResourceId(1, -1) != -1
            typedArray.recycle()
            // Both styles must be present; one alone selects the design layout.
            return hasCustomButtonStyle && hasCustomTextStyle
        }

        @SuppressLint("RestrictedApi")
        fun makeWithContentView(view: View, content: View, duration: Int): PlexLegacySnackBar {
            val parent = findContentParent(view)
            val context = view.context
            val inflater = LayoutInflater.from(context)
            val contentLayout: SnackbarContentLayout = if (hasCustomStyles(context)) {
                inflater.inflate(
                    R.layout.mtrl_layout_snackbar_include,
                    parent,
                    false,
                ) as SnackbarContentLayout
            } else {
                inflater.inflate(
                    R.layout.design_layout_snackbar_include,
                    parent,
                    false,
                ) as SnackbarContentLayout
            }
            // hide text because we are using compose
            val messageTextView: View = contentLayout.findViewById(R.id.snackbar_text)
            // GONE rather than INVISIBLE, so the text takes no space next to the added content.
            messageTextView.visibility = View.GONE

            contentLayout.addView(content)

            val contentAnimator = ContentAnimator(contentLayout)

            // The view must sit under a CoordinatorLayout or FrameLayout; otherwise parent is null
            // and the non-null assertion throws.
            val snackbar = PlexLegacySnackBar(parent!!, contentLayout, contentAnimator)

            // Clears the bar's default padding so the content sets its own spacing.
            snackbar.view.setPadding(0, 0, 0, 0)
            snackbar.duration = duration

            return snackbar
        }

        fun make(view: View, composableContent: @Composable () -> Unit, duration: Int = 5000): PlexLegacySnackBar {
            val context = view.context
            val composeView = ComposeView(context)
            composeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            composeView.setContent {
                ViaTheme {
                    composableContent()
                }
            }
            return makeWithContentView(view, composeView, duration)
        }
    }

    /**
     * Scales the content vertically from 0 to 1 on entry and from 1 to 0 on exit, using the delay
     * and duration the base bar supplies.
     */
    private class ContentAnimator(private val content: View) : BaseTransientBottomBar.ContentViewCallback {
        override fun animateContentIn(delay: Int, duration: Int) {
            ViewCompat.setScaleY(content, 0f)
            ViewCompat.animate(content)
                .scaleY(1f).setDuration(duration.toLong()).startDelay = delay.toLong()
        }

        override fun animateContentOut(delay: Int, duration: Int) {
            ViewCompat.setScaleY(content, 1f)
            ViewCompat.animate(content)
                .scaleY(0f).setDuration(duration.toLong()).startDelay = delay.toLong()
        }
    }
}
