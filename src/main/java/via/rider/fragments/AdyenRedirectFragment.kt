/*
 * Runs an Adyen redirect from a suspend call by adding a headless fragment that launches
 * AdyenRedirectActivity and reports its result. handleRedirectAction commits the fragment
 * synchronously, which attaches it and starts the activity from onAttach. onActivityResult then
 * turns the returned extras into a payment data string or an error and passes them to the callback
 * that resumes the coroutine. Finally the fragment removes itself.
 */
package via.rider.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.activities.AdyenRedirectActivity
import via.rider.infra.logging.ViaLogger
import via.rider.model.payments.NonceCreationException

@StabilityInferred(parameters = 0)
open class AdyenRedirectFragment : Fragment() {
    private var callback: ((String?, Throwable?) -> Unit)? = null
    private var redirectData: String? = null
    private var redirectStarted = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The instance is retained, so onAttach runs again after a configuration change; this flag
        // stops the activity from being launched a second time.
        if (redirectStarted) return
        if (arguments != null) {
            redirectData = arguments?.getString(REDIRECT_DATA_ARG)
        }
        val intent = Intent(context, AdyenRedirectActivity::class.java)
        intent.putExtra(EXTRA_REDIRECT_DATA, redirectData)
        redirectStarted = true
        startActivityForResult(intent, REQUEST_CODE_REDIRECT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retaining the instance keeps the callback and the redirectStarted flag alive across
        // configuration changes while the redirect activity is open.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = LinearLayout(inflater.context)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_CODE_REDIRECT == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                val dataDetails = data?.getStringExtra(PAYMENT_DATA)
                val error = data?.getSerializableExtra(ERROR_DATA) as Throwable?
                if (TextUtils.isEmpty(dataDetails)) {
                    LOGGER.debug("onActivityResult: paymentData is empty")
                    if (error != null) {
                        callback?.invoke(null, error)
                    } else {
                        LOGGER.warning("No error was sent")
                        // An OK result with neither payment data nor an error still fails the
                        // caller, using a generic exception.
                        callback?.invoke(null, Exception("No error was sent"))
                    }
                } else {
                    callback?.invoke(
                        dataDetails,
                        null,
                    )
                }
            } else {
                // Any result other than RESULT_OK, such as a cancelled redirect, fails with a
                // NonceCreationException.
                callback?.invoke(null, NonceCreationException(null, 0))
            }
            // Removal may lose state so that it can still happen after the host has saved its
            // state. Results with other request codes leave the fragment in place.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(AdyenRedirectFragment::class.java)
        private val TAG = AdyenRedirectFragment::class.java.getName()

        private const val REDIRECT_DATA_ARG = "redirect_data_arg"
        private const val EXTRA_REDIRECT_DATA = "extra_redirect_data"
        private const val PAYMENT_DATA = "payment_data"
        private const val ERROR_DATA = "error_data"
        private const val REQUEST_CODE_REDIRECT = 9587

        protected fun getFragmentTag(): String = TAG

        @JvmStatic
        suspend fun handleRedirectAction(
            activity: FragmentActivity,
            redirectData: String?,
        ): String =
            suspendCancellableCoroutine { continuation ->
                val fragment = AdyenRedirectFragment()
                val arguments = Bundle()
                arguments.putString(REDIRECT_DATA_ARG, redirectData)
                fragment.arguments = arguments
                activity.supportFragmentManager
                    .beginTransaction()
                    .add(fragment, getFragmentTag())
                    .commitNow()
                // This is assigned after commitNow, by which point onAttach has already started
                // the activity; the callback is read only when the result comes back. A missing
                // throwable falls back to NonceCreationException, so every callback call ends the
                // coroutine with either a value or an exception.
                fragment.callback = { paymentData, throwable ->
                    if (paymentData != null) {
                        continuation.resume(paymentData)
                    } else {
                        continuation.resumeWithException(throwable ?: NonceCreationException(null, 0))
                    }
                }
            }
    }
}
