/*
 * Holds the SEPA form's state as StateFlows: the selected country, whether saving is enabled, and
 * sheet visibility. IBAN edits drive both the country and the save flag through onIbanChanged.
 * Callers set onPaymentMethodSelected and editMode directly.
 */
package via.rider.features.payments.sepa.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.configurations.Country
import via.rider.model.payments.SepaPaymentMethod
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint
import via.rider.util.CountryLoader

class SepaViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: LocalRiderConfigurationRepository =
        LocalRiderConfigurationRepositoryEntrypoint.get()
    /**
     * These are the two-letter prefixes that onIbanChanged accepts, compared after upper-casing.
     */
    private val sepaCountryCodes = listOf("AD", "PF", "TF", "GI", "GB", "GG", "VA", "IM", "JE", "MC", "NC", "BL", "PM", "SM", "CH", "WF")
    /**
     * This is the lookup table used to map an IBAN prefix to a Country.
     */
    private val countries: List<Country> = CountryLoader.loadCountries(application)

    private val selectedCountryState = MutableStateFlow<Country?>(value = null)
    val selectedCountry: StateFlow<Country?> get() = selectedCountryState

    /**
     * A missing partner name yields an empty string.
     */
    fun getPartnerLegalName() = repository.partnerLegalPaymentName ?: ""

    private val saveButtonEnabledState = MutableStateFlow(value = false)
    val saveButtonEnabled: StateFlow<Boolean> get() = saveButtonEnabledState

    private val sepaVisibleState = MutableStateFlow(value = false)
    val sepaVisible: StateFlow<Boolean> get() = sepaVisibleState

    fun setSepaVisible(isVisible: Boolean) {
        sepaVisibleState.value = isVisible
    }

    fun onIbanChanged(iban: String) {
        // Input shorter than two characters, such as "G", disables saving.
        if (iban.length < 2) { saveButtonEnabledState.value = false; return }
        val ibanCountryCode = iban.substring(startIndex = 0, endIndex = 2).uppercase()
        // For example, "de89…" becomes "DE", which is not listed, so it returns and leaves every
        // state unchanged.
        if (ibanCountryCode !in sepaCountryCodes) return
        // Once saving is enabled, later edits with a listed prefix leave the country as it is.
        if (saveButtonEnabledState.value) return
        val isoCountry = countries.find { it.iso == ibanCountryCode }
        // For "gb29…", the prefix "GB" matches, so the GB country is selected and saving is
        // enabled; with no matching country, nothing changes.
        if (isoCountry != null) { selectCountry(isoCountry); saveButtonEnabledState.value = true }
    }

    var onPaymentMethodSelected: ((SepaPaymentMethod) -> Unit)? = null

    /** Set when the screen edits an existing SEPA method rather than adding one. */
    var editMode: Boolean = false

    fun selectCountry(country: Country) {
        selectedCountryState.value = country
    }
}
