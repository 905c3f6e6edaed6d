/*
 * Lets the rider edit data tracking consents and sends the choices back to the caller. On create,
 * it fills a container with one CheckableItemView per consent item from the view model. It also
 * turns the privacy policy part of a sentence into a link and wires the save button. Saving reads
 * each row into a map from key to "GRANTED" or "REJECTED", reports it to the view model, returns
 * the map as the activity result and finishes. The view model's source is set before the
 * impression is tracked, and back presses are tracked too.
 */
package via.rider.features.consent_manager.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import ridewithvia.mts.maricopamet.R
import via.rider.activities.BaseToolbarActivity
import via.rider.components.data_tracking.CheckableItemView
import via.rider.features.consent_manager.analytics.ConsentManagerEditScreenSource
import via.rider.features.consent_manager.viewmodel.ConsentManagerEditScreenViewModel

/**
 * Activity to edit data tracking consents.
 */
class ConsentManagerEditActivity : BaseToolbarActivity() {

    private lateinit var viewModel: ConsentManagerEditScreenViewModel
    private lateinit var toolbarTitle: TextView
    private lateinit var dataTrackingContainer: LinearLayout
    private lateinit var privacyPolicyLink: TextView
    private lateinit var saveDataTrackingSettings: TextView

    companion object

    private fun saveConsents(userConsentTypes: HashMap<String, String>) {
        // Counts rejections in the map passed in; for example, {a: GRANTED, b: REJECTED} gives 1.
        val deniedCount = userConsentTypes.values
            .count { it == "REJECTED" }

        // Checked state here comes from the view model's item models, not from the map.
        val checkedItems = viewModel.getConsentItems().filter { it.checked }

        val checkedKeys = checkedItems.map {
            it.key
        }

        val grantedConsents = userConsentTypes.filterValues {
            it == "GRANTED"
        }.map { it.key }

        viewModel.saveAnalyticsConsent(grantedConsents)

        // Keys checked in the models but not granted in the map. For example, if a and b are
        // checked and the map is {a: GRANTED, b: REJECTED}, this gives [b].
        val deniedConsents = checkedKeys.filter { it !in grantedConsents }

        viewModel.trackSave(deniedConsents, deniedCount)
    }

    override fun getLayoutRes() = R.layout.activity_consent_types

    override fun getNavigationIconRes() = R.drawable.ic_back_arrow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ConsentManagerEditScreenViewModel::class.java)

        toolbarTitle = findViewById(R.id.toolbar_title)
        dataTrackingContainer = findViewById(R.id.data_tracking_container)
        privacyPolicyLink = findViewById(R.id.privacy_policy_link)
        saveDataTrackingSettings = findViewById(R.id.save_data_tracking_settings)

        toolbarTitle.text = getString(R.string.consent_management_data_tracking)
        populateDataTracking()
        setupPrivacyPolicyLink()
        setupSaveButton()

        // The launching intent needs an "intentSource" extra of this type, because a missing extra
        // makes the non-null cast throw.
        val source = intent.extras?.get("intentSource") as ConsentManagerEditScreenSource
        viewModel.source = source
        viewModel.trackImpression()
    }

    override fun getToolbarId() = R.id.toolbar

    /**
     * The toolbar home button goes through onBackPressed, so it is tracked like a hardware back
     * press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == android.R.id.home) {
        onBackPressed()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    private fun populateDataTracking() {
        // Clearing first keeps a repeated call from adding duplicate rows.
        dataTrackingContainer.removeAllViews()

        viewModel.getConsentItems()
            .forEach { model ->
                val view = CheckableItemView(this)
                view.setModel(model)
                dataTrackingContainer.addView(view)
            }
    }

    private fun setupPrivacyPolicyLink() {
        val privacyPolicyText = getString(R.string.data_tracking_privacy_policy)
        val privacyPolicyUrlText = getString(R.string.data_tracking_privacy_policy_hint)
        // The link range below starts at the first place privacyPolicyText appears in the
        // formatted string; if the pattern did not contain it, indexOf would give -1.
        val link = getString(
            R.string.data_tracking_privacy_policy_pattern,
            privacyPolicyUrlText,
            privacyPolicyText
        )
        val spannable = SpannableString(link)
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    // A null policy link makes the click do nothing.
                    viewModel
                        .getPolicyLink()
                        ?.let {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(it)
                                )
                            )
                        }
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Overriding without super drops ClickableSpan's default link color and
                    // underline, so only the primary color shows.
                    ds.color = getColor(R.color.colorPrimary)
                }
            }, spannable.indexOf(privacyPolicyText), spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        privacyPolicyLink.text = spannable
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        privacyPolicyLink.movementMethod = LinkMovementMethod.getInstance()
        // Hides the press highlight on the link text.
        privacyPolicyLink.highlightColor = Color.TRANSPARENT
    }

    private fun setupSaveButton() {
        saveDataTrackingSettings.setOnClickListener {
            // Collect the status of every consent item and hand it back to the caller
            val consentTypes = HashMap<String, String>()
            val intent = Intent()

            // Children that are not CheckableItemView are skipped; if two rows share a key, the
            // later row wins.
            dataTrackingContainer.children
                .mapNotNull { view -> view as? CheckableItemView }
                .forEach { consentTypes[it.key] =
                    if (it.isChecked) "GRANTED" else "REJECTED"
                }
            saveConsents(consentTypes)
            // The HashMap travels as a Serializable extra; ConsentManagerIntroActivity reads it
            // back with getSerializableExtra.
            intent.putExtra("result_consent_data", consentTypes)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Tracking runs after super's back handling, so it still happens when the activity
        // finishes.
        viewModel.trackBack()
    }
}
