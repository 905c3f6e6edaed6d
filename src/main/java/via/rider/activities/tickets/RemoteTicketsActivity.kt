/*
 * Hosts a ticketing screen whose content is driven by a remote side. That side calls into the
 * GenericInputInterface listener, and the activity answers through outputInterface. Every guarded
 * call checks both the gate and isInteractionEnabled. A purchase starts in onPurchaseMake, which
 * parses the ticket map, stores the currency and shows a confirmation dialog. startPurchase then
 * gets a nonce from confirmPaymentUseCase and hands it on. submitPurchase sends the purchase
 * through the view model and returns the JSON response to the remote side. onCreate can skip the
 * remote side when the intent already carries a token and tickets.
 */
package via.rider.activities.tickets

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.activities.tickets.flutterinterface.TicketingBridge
import via.rider.activities.tickets.flutterinterface.contract.RemoteInteractionGate
import via.rider.activities.tickets.flutterinterface.contract.TicketingFlutterCallbacks
import via.rider.activities.tickets.flutterinterface.contract.TicketingFlutterListener
import via.rider.activities.tickets.navigator.TicketDialogNavigator
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.logs.tickets.PurchaseTicketDialogClickAnalyticsEvent
import via.rider.features.payment_methods.model.PaymentMethodsContainer
import via.rider.features.payments.providers.PaymentClientRegistry
import via.rider.features.payments.usecase.ConfirmPaymentUseCase
import via.rider.frontend.entity.payment.NonceDetails
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.infra.logging.ViaLogger
import via.rider.model.payments.PaymentRequest
import via.rider.repository.CredentialsRepository
import via.rider.util.DialogUtils
import java.io.Serializable

/**
 * Base of the remote tickets screens: the remote side (a web page or the Flutter module) shows the
 * tickets, and calls in through [GenericInputInterface]; answers go back through [outputInterface].
 * A confirmed purchase is paid through the payment clients and sent to the purchase API.
 */
abstract class RemoteTicketsActivity : InjectableRemoteTicketsActivity(), TicketingBridge {

    /**
     * These lateinit fields must be assigned before use; reading one earlier throws, for example
     * if startPurchase runs first.
     */
    lateinit var confirmPaymentUseCase: ConfirmPaymentUseCase
    lateinit var paymentClientsContainer: PaymentClientRegistry
    lateinit var ticketsNavigator: TicketDialogNavigator

    /**
     * ViewModelProvider keyed on this activity returns the same view model after a configuration
     * change; the lazy delegate creates it on first access.
     */
    val viewModel: RemoteTicketsViewModel by lazy { androidx.lifecycle.ViewModelProvider(this)[RemoteTicketsViewModel::class.java] }

    /**
     * Created on first use from remoteMethodInvoker, so that invoker must be ready before any
     * answer is sent to the remote side.
     */
    val outputInterface: TicketingFlutterCallbacks by lazy { createContract(remoteMethodInvoker) }

    /** Remote calls are acted on only while this is true. */
    var isInteractionEnabled = true

    /** Currency of the purchase the remote side last asked for. */
    private var purchaseCurrency: String? = null

    /**
     * The setter keeps the field and the visibility of progress_layout in step; if the layout has
     * no such view, only the field changes.
     */
    var progressVisible: Boolean = false
        set(value) {
            field = value
            findViewById<View>(R.id.progress_layout)?.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Read from the intent again on each access; a missing extra gives null, but an extra of
     * another type makes the cast throw.
     */
    val intentData: IntentData?
        get() = intent.getSerializableExtra(EXTRA_INTENT_DATA) as IntentData?

    val mCredentialsRepository: CredentialsRepository
        get() = credentialsRepository

    override fun getToolbarId(): Int = R.id.toolbar

    /**
     * Null when the URL extra is absent; createIntent stores intentData.url there, and that value
     * may itself be null.
     */
    open fun getUrlToLoad(): Uri? = intent.getStringExtra(EXTRA_URL_TO_LOAD)?.let { Uri.parse(it) }

    /** Shows the remote tickets view once the screen is laid out. */
    open fun initTicketingView() {
        // The base version only calls dispose, which is empty here, so subclasses override this to
        // show their view.
        dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launched in lifecycleScope, so the block is cancelled when the activity is destroyed.
        lifecycleScope.launch(block = RemoteTicketsActivityOnCreateClosure1x1(this))
        initTicketingView()
        val data = intentData
        // A purchase handed in whole (token and tickets) is sent without asking the remote side.
        if (savedInstanceState == null && data?.token != null && !data.tickets.isNullOrEmpty()) {
            // Checking savedInstanceState keeps a recreated activity from submitting the same
            // purchase again; the purchase is sent with no nonce, only the handed-in token.
            viewModel.startPurchase()
            submitPurchase(data.tickets, null, data.token)
        }
    }

    /**
     * Missing data falls back to the Booking screen and to scheduledForNow false, while an absent
     * requestId or proposalId is sent as the string "null" by toString.
     */
    fun trackPurchaseClick(action: PurchaseTicketDialogClickAnalyticsEvent.Action) {
        val data = intentData
        eventLogger.trackAnalyticsLog(
            PurchaseTicketDialogClickAnalyticsEvent(
                data?.screenSource ?: AccessFromScreenEnum.Booking,
                data?.requestId.toString(),
                data?.proposalId.toString(),
                action,
                data?.scheduledForNow ?: false
            )
        )
    }

    /** Pays [cents] for [tickets] through the payment clients, then submits the purchase. */
    fun startPurchase(tickets: Map<String, Int>, cents: Int) {
        // This is the currency from the last onPurchaseMake, or an empty string if the remote side
        // sent none or no purchase was asked for yet.
        val currency = purchaseCurrency ?: ""
        lifecycleScope.launch {
            val nonce: NonceDetails? = try {
                // Suspends until the payment clients produce the nonce for a ticket purchase of
                // this many cents; the result may be null.
                confirmPaymentUseCase.execute(
                    this@RemoteTicketsActivity, paymentClientsContainer, PaymentRequest(cents, currency, false, true),
                    PaymentAction.PURCHASE_TICKET, "tickets", tickets
                )
            } catch (error: CancellationException) {
                // Cancellation is rethrown so that a destroyed activity stops the coroutine; the
                // broader catch below would otherwise turn it into a payment error dialog.
                throw error
            } catch (error: Exception) {
                // Any other failure is logged and shown as a server error, and the launch returns
                // before the confirmation closure runs.
                logger.warning("Ticket payment failed", error)
                showGeneralPaymentError()
                return@launch
            }
            // On success, the tickets and the nonce go to the confirmation closure, which runs
            // with this coroutine scope as its receiver.
            RemoteTicketsActivityGetOnClickPurchaseConfirmationClosure1x1(this@RemoteTicketsActivity, tickets, nonce).invoke(this)
        }
    }

    /**
     * The observers are bound to this activity's lifecycle. On success the purchase is marked
     * complete and the whole response goes to the remote side as JSON. On failure it is logged,
     * the completion state is reset, and the server error dialog is shown.
     */
    fun submitPurchase(tickets: Map<String, Int>, nonceDetails: NonceDetails?, token: String?) {
        viewModel.purchaseWebTickets(
            getWhoAmI(), getCityId(), getClientInfo(), nonceDetails, token, tickets,
            intentData?.proposalUUID, this,
            Observer { response ->
                viewModel.onPurchaseComplete()
                outputInterface.purchaseResult(Gson().toJson(response))
            },
            Observer { error ->
                logger.warning("Ticket purchase failed", error)
                viewModel.resetPurchaseComplete()
                showGeneralPaymentError()
            })
    }

    /**
     * Clears the progress first so that the screen is not left loading behind the error dialog.
     */
    private fun showGeneralPaymentError() {
        progressVisible = false
        DialogUtils.showMessageDialog(this, getString(via.rider.infra.R.string.error_server))
    }

    /**
     * Empty here, so the default initTicketingView shows nothing by itself.
     */
    override fun dispose() {
    }

    /**
     * Calls from the remote side. Each is acted on only while [allower] allows remote interaction.
     */
    open inner class GenericInputInterface(private val allower: RemoteInteractionGate) : TicketingFlutterListener {

        /**
         * Both checks must pass; setting isInteractionEnabled to false mutes every guarded call
         * even while the gate allows remote interaction.
         */
        private fun allowed(): Boolean = allower.isRemoteInteractionAllowed() && isInteractionEnabled

        /**
         * Answers with the stored credentials as JSON, or with "{}" when the call is blocked or no
         * credentials exist, so the remote side sees the same answer in both cases.
         */
        override fun getWhosAsking(): String =
            if (allowed()) credentialsRepository.getCredentialsOrNull()?.let { Gson().toJson(it) } ?: "{}" else "{}"

        override fun onScanTicket() {
            logger.debug("onScanTicket")
        }

        override fun onBackPress() {
            // runOnUiThread lets a call that arrives on another thread touch the activity; on the
            // main thread it runs at once.
            if (allowed()) runOnUiThread { finish() }
        }

        override fun onConfirmActivated(ticketId: String, ticketDuration: String) {
            if (!allowed()) return
            runOnUiThread {
                // The dialog shows the duration text; the first closure is bound to ticketId for
                // confirming, and the second handles dismissal.
                ticketsNavigator.showActivationConfirmationDialog(
                    this@RemoteTicketsActivity, ticketDuration,
                    RemoteTicketsActivityGenericInputInterfaceOnConfirmActivatedClosure(this@RemoteTicketsActivity, ticketId),
                    RemoteTicketsActivityGenericInputInterfaceOnConfirmActivatedClosure2
                )
            }
        }

        override fun getTicketActivated() {
            // A missing isActive is reported as false.
            if (allowed()) outputInterface.ticketActivated(intentData?.isActive ?: false)
        }

        override fun getDefaultPaymentMethod() {
            // The container is serialized whole; when it is null, Gson writes "null".
            if (allowed()) outputInterface.defaultPaymentMethod(Gson().toJson(paymentMethodsContainer))
        }

        override fun onPaymentMethodsClicked() {
            logger.debug("onPaymentMethodsClicked")
        }

        override fun onTitleChange(title: String) {
            // Replaces the toolbar title text; nothing happens if the layout has no toolbar_title
            // view.
            if (allowed()) runOnUiThread { findViewById<android.widget.TextView>(R.id.toolbar_title)?.text = title }
        }

        override fun onPurchaseMake(purchaseData: String, amount: Double, currency: String?) {
            if (!allowed()) return
            // Expects a JSON object with string keys and integer values, for example {"a":2}
            // becomes a map from "a" to 2; malformed JSON throws here, before any dialog.
            val purchaseDataMap: Map<String, Int> = Gson().fromJson(purchaseData, PurchaseMapTypeToken().type)
            // Stored for startPurchase, which runs later from the dialog callback.
            purchaseCurrency = currency
            runOnUiThread {
                // The price label joins the currency and the amount, so "USD" and 4.5 give "USD
                // 4.5", while a null currency gives " 4.5", trimmed to "4.5".
                ticketsNavigator.showPurchaseConfirmationDialog(
                    this@RemoteTicketsActivity, "${currency ?: ""} $amount".trim(),
                    RemoteTicketsActivityGenericInputInterfaceOnPurchaseMakeClosure(this@RemoteTicketsActivity, purchaseDataMap, amount),
                    RemoteTicketsActivityGenericInputInterfaceOnPurchaseMakeClosure2(this@RemoteTicketsActivity)
                )
            }
        }

        override fun onCancel() {
            if (allowed()) runOnUiThread { finish() }
        }

        override fun onError(showPopUp: Boolean, error: String) {
            // Errors are always logged; a dialog appears only when showPopUp is set and
            // interaction is allowed.
            logger.warning("Remote tickets error: $error")
            if (showPopUp && allowed()) runOnUiThread { DialogUtils.showMessageDialog(this@RemoteTicketsActivity, error) }
        }

        override fun onRemoveTicketMessage(title: String?, body: String?, removeButtonLabel: String?, cancelButtonLabel: String?, ticketId: String?) {
            if (!allowed()) return
            runOnUiThread {
                // The message is the body, else the title, else empty, and the button defaults to
                // OK; tapping it sends ticketId back, even when it is null.
                DialogUtils.showMessageDialogWithButton(this@RemoteTicketsActivity, body ?: title ?: "", removeButtonLabel ?: getString(android.R.string.ok)) { _, _ ->
                    outputInterface.removeTicketMessageConfirmed(ticketId)
                }
            }
        }

        override fun onTicketValidationFinishedMessage(title: String?, body: String?, buttonLabel: String?, validationStatus: String, isActivated: Boolean) {
            if (!allowed()) return
            runOnUiThread {
                // Same fallbacks as the remove dialog; tapping the button returns validationStatus
                // to the remote side.
                DialogUtils.showMessageDialogWithButton(this@RemoteTicketsActivity, body ?: title ?: "", buttonLabel ?: getString(android.R.string.ok)) { _, _ ->
                    outputInterface.ticketValidationFinishedConfirmed(validationStatus)
                }
            }
        }

        override fun onLoading(isLoading: Boolean) {
            // The remote loading state drives the progress overlay through progressVisible.
            if (allowed()) runOnUiThread { progressVisible = isLoading }
        }

        override fun onEvent(analyticsAttributes: String) {
            logger.debug("Remote tickets event: $analyticsAttributes")
        }

        override fun logDebug(data: String) {
            logger.debug(data)
        }

        override fun getAppConfigurations() {
            // The whole app configuration map goes to the remote side as JSON.
            if (allowed()) outputInterface.appConfigurations(Gson().toJson(getLocalRiderConfigRepository().getAppConfigurationMap()))
        }
    }

    /**
     * What a caller hands to the tickets screen.
     */
    data class IntentData(
        val webTitle: String?,
        val url: String?,
        val javaScriptAllowedDomains: ArrayList<String>?,
        val screenSource: AccessFromScreenEnum,
        val requestId: String? = null,
        val proposalId: String? = null,
        val proposalUUID: String? = null,
        val scheduledForNow: Boolean? = null,
        val paymentMethods: PaymentMethodsContainer? = null,
        val isActive: Boolean? = null,
        val showCloseButton: Boolean = false,
        val stage: RemoteTicketsStage? = null,
        val token: String? = null,
        val tickets: Map<String, Int>? = null,
    ) : Serializable

    companion object {
        @JvmField
        val logger: ViaLogger = ViaLogger.getLogger(RemoteTicketsActivity::class.java)

        /**
         * createIntent stores its data under these keys, and getUrlToLoad and intentData read the
         * URL and data back.
         */
        const val EXTRA_URL_TO_LOAD = "via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD"
        const val EXTRA_ACTIVITY_TITLE = "via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE"
        const val EXTRA_JAVASCRIPT_ALLOWED_DOMAINS = "via.rider.activities.BaseWebViewActivity.EXTRA_JAVASCRIPT_ALLOWED_DOMAINS"
        const val EXTRA_REMOTE_TICKETS_ACTIVITY_SOURCE = "via.rider.activities.RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_ACTIVITY_SOURCE"
        const val EXTRA_REMOTE_TICKETS_TOKEN = "via.rider.activities.RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_TOKEN"
        const val EXTRA_INTENT_DATA = "via.rider.activities.RemoteTicketsActivity.EXTRA_INTENT_DATA"

        /**
         * Always targets WebRemoteTicketsActivity. The whole IntentData is stored, plus its URL,
         * title, domains and source as separate extras. The token extra is added only when the
         * token is non-null.
         */
        @JvmStatic
        fun createIntent(activity: Context, intentData: IntentData): Intent =
            Intent(activity, WebRemoteTicketsActivity::class.java).apply {
                putExtra(EXTRA_INTENT_DATA, intentData)
                putExtra(EXTRA_URL_TO_LOAD, intentData.url)
                putExtra(EXTRA_ACTIVITY_TITLE, intentData.webTitle)
                putStringArrayListExtra(EXTRA_JAVASCRIPT_ALLOWED_DOMAINS, intentData.javaScriptAllowedDomains)
                putExtra(EXTRA_REMOTE_TICKETS_ACTIVITY_SOURCE, intentData.screenSource)
                intentData.token?.let { putExtra(EXTRA_REMOTE_TICKETS_TOKEN, it) }
            }
    }
}
