/*
 * Wraps an inflated privacy setting item as a tappable row. bind sets the title, sends taps on the
 * container to the given callback, and makes TalkBack announce the container with the button role
 * string.
 */
package via.rider.features.consent_manager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import ridewithvia.mts.maricopamet.R

import via.rider.databinding.PrivacySettingItemBinding

class ActionButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * This is inflated with attachToParent set to true, so the layout's views become children of
     * this RelativeLayout as soon as it is constructed.
     */
    val binding = PrivacySettingItemBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    fun bind(text: String, onPress: () -> Unit) {
        binding.apply {
            titleText.text = text
            container.setOnClickListener {
                onPress()
            }

            // Each bind call replaces the container's delegate. Calling super first keeps the
            // default node info, so only the spoken role changes.
            ViewCompat.setAccessibilityDelegate(
                container, object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View, info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.roleDescription =
                            resources.getString(R.string.talkback_role_button)
                    }
                })
        }
    }

}
