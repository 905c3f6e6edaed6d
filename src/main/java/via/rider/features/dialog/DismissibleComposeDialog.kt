package via.rider.features.dialog

import android.content.Context
import android.util.AttributeSet
import androidx.compose.ui.platform.AbstractComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Compose view shown inside a dialog fragment that is registered under [dialogTag],
 * so it can find and dismiss that fragment.
 */
abstract class DismissibleComposeDialog(context: Context, attrs: AttributeSet?) :
    AbstractComposeView(context, attrs) {

    abstract val dialogTag: String

    /**
     * Does nothing if no fragment has that tag or it is not a DialogFragment.
     */
    open fun dismissDialog(activity: FragmentActivity) {
        (activity.supportFragmentManager.findFragmentByTag(dialogTag) as? DialogFragment)?.dismiss()
    }
}
