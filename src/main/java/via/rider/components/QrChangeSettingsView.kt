/*
 * Shows a vertical layout whose button opens the app settings screen and then tells a registered
 * listener that the user asked to change settings.
 */
package via.rider.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ridewithvia.mts.maricopamet.R
import via.rider.activities.ViaRiderBaseActivity
import via.rider.activities.common.openAppSettings

class QrChangeSettingsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Optional; with none set, a click only opens the settings.
     */
    private var changeSettingsListener: QrChangeSettingsListener? = null

    fun setQrChangeSettingsListener(qrChangeSettingsListener: QrChangeSettingsListener?) {
        this.changeSettingsListener = qrChangeSettingsListener
    }

    private fun onChangeSettingsClicked(context: Context, view: QrChangeSettingsView, clickedView: View) {
        // When the context is not a ViaRiderBaseActivity, no settings screen opens, but the
        // listener is still notified.
        val activity = context as? ViaRiderBaseActivity
        activity?.openAppSettings()
        view.changeSettingsListener?.onChangeSettingsRequested()
    }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_qr_scan_change_settings, this, true)
        val changeSettingsButton = findViewById<CustomButton>(R.id.changeSettingsButton)
        changeSettingsButton.setOnClickListener { clickedView -> onChangeSettingsClicked(context, this, clickedView) }
    }

    interface QrChangeSettingsListener {
        fun onChangeSettingsRequested()
    }
}
