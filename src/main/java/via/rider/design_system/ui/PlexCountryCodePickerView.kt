/*
 * Hosts the Compose PlexCountryCodePicker inside a classic Android View. Assigning selectedCountry
 * pushes the value into a StateFlow that Content collects, so the picker redraws, and taps are
 * forwarded to the onCountryCodeClicked listener.
 */
package via.rider.design_system.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.ViaTheme
import com.pelvevan.design_system.atom.PlexCountryCodePicker
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import ridewithvia.mts.maricopamet.R
import via.rider.configurations.Country
import via.rider.util.PhoneUtils

/**
 * Custom PlexCountryCodePicker View in order to implement a general ui component representing a country code picker
 */
class PlexCountryCodePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Defaults to the country PhoneUtils finds for Locale.US's ISO3 code; the initializer sets the
     * backing field without running this setter.
     */
    var selectedCountry: Country = PhoneUtils.findCountryByIso(context, Locale.US.isO3Country)
        set(value) {
            selectedCountryFlow.value = value
            field = value
        }

    /**
     * Declared after selectedCountry so it starts from the already-initialized default.
     */
    private val selectedCountryFlow = MutableStateFlow(selectedCountry)

    /**
     * Read when each tap happens, so it can be assigned after composition; while null, taps do
     * nothing.
     */
    var onCountryCodeClicked: FieldClickListener? = null

    @SuppressLint("ResourceType")
    @Composable
    override fun Content() {
        // Disposes the composition when the view leaves the window.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnDetachedFromWindow
        )
        ViaTheme {
            // Recomposes the picker whenever selectedCountry is reassigned.
            val state by selectedCountryFlow.collectAsState()
            PlexCountryCodePicker(
                selectedCountryCode = state.phoneCode,
                selectedCountryFlag = state.flagResId,
                selectedCountryFlagContentDescription = state.name,
                onCountryCodeClicked = { onCountryCodeClicked?.onClick() },
                contentDescription = stringResource(R.string.talkback_tap_to_select_country_code)
            )
        }
    }
}
