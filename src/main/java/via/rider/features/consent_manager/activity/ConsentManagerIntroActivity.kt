/*
 * Hosts the ConsentManagerIntroFragment declared in its layout and passes the consent result on to
 * its own caller. A result can come from two places: the fragment's callback, or a started
 * activity returning with request code 28. Both paths put the map under "result_consent_data", set
 * RESULT_OK and finish. On create, the view model's source is set to signup before the impression
 * is tracked. Back and up presses report through onBackClicked.
 */
package via.rider.features.consent_manager.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import ridewithvia.mts.maricopamet.R
import via.rider.activities.BaseToolbarActivity
import via.rider.features.consent_manager.analytics.ConsentManagerIntroScreenSource
import via.rider.features.consent_manager.fragment.ConsentManagerIntroFragment
import via.rider.features.consent_manager.viewmodel.ConsentManagerIntroScreenViewModel

class ConsentManagerIntroActivity : BaseToolbarActivity() {
    companion object

    private lateinit var consentViewModel: ConsentManagerIntroScreenViewModel

    override fun getLayoutRes() = R.layout.consent_manager_intro_activity

    override fun getNavigationIconRes() = R.drawable.ic_back_arrow

    override fun getToolbarId() = R.id.toolbar

    /**
     * Forwards the consent data of a successful result with request code 28 to the caller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, cancelled results and null data leave this activity open without
        // setting a result.
        if (requestCode == 28 && resultCode == RESULT_OK && data != null) {
            val result = Intent()
            result.putExtra(
                "result_consent_data",
                data.getSerializableExtra("result_consent_data")
            )
            setResult(RESULT_OK, result)
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        consentViewModel.onBackClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must contain this fragment, because the non-null cast throws if the lookup
        // returns null.
        val fragment =
            supportFragmentManager.findFragmentById(R.id.consentManagerFragment) as ConsentManagerIntroFragment
        consentViewModel = ViewModelProvider(this).get(ConsentManagerIntroScreenViewModel::class.java)

        fragment.setResultCallback { result: HashMap<String, String> ->
            val intent = Intent()
            intent.putExtra(
                "result_consent_data",
                result
            )
            setResult(RESULT_OK, intent)
            finish()
        }

        // The source is set first so the impression is tracked with the signup source.
        consentViewModel.apply {
            source = ConsentManagerIntroScreenSource.signup
            trackImpression()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val ret: Boolean
        // Up navigation goes through onBackPressed so that onBackClicked is reported.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            ret = true
        } else {
            ret = super.onOptionsItemSelected(item)
        }
        return ret
    }
}
