/*
 * Hosts the consent intro view and passes consent choices to a callback supplied by the host.
 * setResultCallback must be called before the view is created, because onViewCreated hands the
 * callback to the view and onActivityResult invokes it; an unset lateinit property throws when
 * read. Choosing to adjust settings opens the edit activity for a result with request code 28, and
 * the consent map it returns goes to the same callback.
 */
package via.rider.features.consent_manager.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import ridewithvia.mts.maricopamet.R
import via.rider.databinding.ConsentManagerIntroFragmentBinding
import via.rider.features.consent_manager.activity.ConsentManagerEditActivity
import via.rider.features.consent_manager.analytics.ConsentManagerEditScreenSource
import via.rider.features.consent_manager.analytics.ConsentManagerIntroScreenSource
import via.rider.features.consent_manager.viewmodel.ConsentManagerIntroScreenViewModel

class ConsentManagerIntroFragment : Fragment() {
    private lateinit var resultCallback: (HashMap<String, String>) -> Unit
    private lateinit var binding: ConsentManagerIntroFragmentBinding

    fun setResultCallback(callback: (HashMap<String, String>) -> Unit) {
        this.resultCallback = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 28 is the request code used when opening the consent edit screen
        if (requestCode == 28) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    // The edit activity's result is read as a serializable map under
                    // result_consent_data; a null intent or a non-OK result code sends nothing.
                    resultCallback.invoke(it.getSerializableExtra("result_consent_data") as HashMap<String, String>)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ConsentManagerIntroFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.consentManagerView.setupLinkText()
        binding.consentManagerView.setResultCallback(resultCallback)
        binding.consentManagerView.setAdjustSettingCallback {
            // Reads the source from the activity-scoped view model: popup maps to the edit
            // screen's popup, and any other value maps to signup.
            val source = if (ViewModelProvider(activity as FragmentActivity).get(ConsentManagerIntroScreenViewModel::class.java).source == ConsentManagerIntroScreenSource.popup) ConsentManagerEditScreenSource.popup else ConsentManagerEditScreenSource.signup
            val intent = Intent(activity, ConsentManagerEditActivity::class.java)
            // The edit activity receives the mapped source under the intentSource key.
            intent.putExtra("intentSource", source)
            startActivityForResult(intent, 28)
            // Applies the slide animations to the edit activity's transition.
            activity?.overridePendingTransition(R.anim.start_activity_slide_enter, R.anim.start_activity_slide_exit)
        }
    }
}
