/*
 * Opens the country search screen from an activity and passes it the given country as an intent
 * extra, so the result returns to that activity.
 */
package via.rider.model.viewModel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import via.rider.activities.CountrySearchActivity
import via.rider.activities.ViaRiderBaseActivity
import via.rider.configurations.Country

class CountrySearchViewModel(application: Application) : AndroidViewModel(application) {
    fun openCountrySearch(activity: ViaRiderBaseActivity, country: Country) {
        val intent = Intent(activity, CountrySearchActivity::class.java)
        // CountrySearchActivity has to read this exact key to get the country passed here.
        intent.putExtra("original.country.extra", country)
        // 2 is the request code under which the country search result comes back
        activity.startActivityForResultDefault(intent, 2)
    }
}
