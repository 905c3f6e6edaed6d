package via.rider.infra.utils

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import via.rider.infra.ViaInfra

/**
 * TalkBack helpers: whether a screen reader is on, and how views are announced.
 */
object AccessibilityUtils {

    /**
     * True while a touch-exploration screen reader such as TalkBack is running.
     */
    @JvmStatic
    fun isVoiceOverEnabled(): Boolean {
        val manager = ViaInfra.getContext()
            ?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        return manager != null && manager.isEnabled && manager.isTouchExplorationEnabled
    }

    /**
     * Announces the view as a button.
     */
    @JvmStatic
    fun changeTalkBackViewClassNameToButton(view: View) {
        setDelegate(view, null, true)
    }

    /**
     * Announces the view's click action as "double tap to [actionLabel]".
     */
    @JvmStatic
    fun changeTalkBackActionClick(actionLabel: String?, view: View) {
        setDelegate(view, actionLabel, false)
    }

    @JvmStatic
    fun changeTalkBackActionClickAndClassNameToButton(actionLabel: String?, view: View) {
        setDelegate(view, actionLabel, true)
    }

    /**
     * Stops TalkBack from offering a click action on the view.
     */
    fun removeActionClick(view: View) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.removeAction(AccessibilityActionCompat.ACTION_CLICK)
                info.isClickable = false
            }
        })
    }

    private fun setDelegate(view: View, actionLabel: String?, asButton: Boolean) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (asButton) {
                    info.className = Button::class.java.name
                }
                if (actionLabel != null) {
                    info.addAction(
                        AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, actionLabel)
                    )
                }
            }
        })
    }
}
