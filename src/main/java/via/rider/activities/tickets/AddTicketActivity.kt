/*
 * Scans a ticket QR code with the camera and submits it through TicketsViewModel, then reacts to
 * the LiveData result with progress, dialogs, analytics and scanner resets. onCreate reads the
 * payment methods extra, logs an impression, creates the observer before the view model registers
 * it, binds views and starts on the settings view. onResume asks for camera permission and
 * switches to the scan view or back to the settings view. A validated scan, or the manual entry
 * link, fetches web verification details and opens RemoteTicketsActivity for a result; RESULT_OK
 * from it closes this screen.
 */
package via.rider.activities.tickets

import android.app.Activity
import android.content.DialogInterface
import android.content.DialogInterface.OnClickListener
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.JvmStatic
import via.rider.activities.BaseToolbarActivity
import via.rider.activities.ViaRiderBaseActivity
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.logs.tickets.MyTicketsClickAnalyticsEvent
import via.rider.analytics.logs.tickets.TicketAddResultEvent
import via.rider.analytics.logs.tickets.TicketAddScreenActionClick
import via.rider.analytics.logs.tickets.TicketAddScreenImpression
import via.rider.components.CustomButton
import via.rider.components.CustomTextView
import via.rider.components.QrBasicScanView
import via.rider.components.QrChangeSettingsView
import via.rider.components.QrCodeAnalyzer
import via.rider.features.payment_methods.model.PaymentMethodsContainer
import via.rider.frontend.entity.rider.tickets.ScanTicketDetails
import via.rider.frontend.request.GetWebVerificationDetailsRequest
import via.rider.frontend.response.WebVerificationResponse
import via.rider.frontend.response.tickets.AddExistingTicketResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.repository.core.Resource
import via.rider.infra.frontend.repository.core.Status
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.LocaleUtils
import via.rider.model.viewModel.tickets.TicketsViewModel
import via.rider.repository.repository.RepositoriesContainer
import via.rider.util.DialogUtils
import via.rider.util.ViaPermission
import via.rider.util.hasAllPermissions
import ridewithvia.mts.maricopamet.R

@StabilityInferred(parameters = 0)
class AddTicketActivity : BaseToolbarActivity() {

    /**
     * Obtained in initViewModels; while it is null, the scan callback's safe call submits nothing.
     */
    private var ticketsViewModel: TicketsViewModel? = null
    /**
     * Created in initResultObserver, which must run before initViewModels, because initViewModels
     * only registers a non-null observer.
     */
    private var resultObserver: Observer<Resource<AddExistingTicketResponse>>? = null
    /**
     * Read from the intent in onCreate and passed on unchanged to RemoteTicketsActivity.
     */
    private var paymentMethods: PaymentMethodsContainer? = null

    private var progressView: View? = null
    private var qrScanView: QrBasicScanView? = null
    private var qrChangeSettingsView: QrChangeSettingsView? = null
    /**
     * Read once, when the activity object is constructed, and used only for
     * MyTicketsClickAnalyticsEvent.
     */
    private val riderId = RepositoriesContainer.getInstance().credentialsRepository.riderId

    companion object Launcher {

        /**
         * JvmStatic lets Java callers use AddTicketActivity.createIntent. The source string feeds
         * the analytics events and sourceScreen, and the payment methods go under the key that
         * onCreate reads back.
         */
        @JvmStatic
        fun createIntent(
            activity: ViaRiderBaseActivity?,
            source: String?,
            paymentMethodsContainer: PaymentMethodsContainer?
        ): Intent {
            return Intent(activity, AddTicketActivity::class.java).apply {
                putExtra(AddTicketSourceExtra, source)
                // This key must match the one read in onCreate, or paymentMethods stays null.
                putExtra("via.rider.activities.MapActivity.EXTRA_PAYMENT_METHODS_FOR_BRAINTREE", paymentMethodsContainer)
            }
        }

        private val logger = ViaLogger.getLogger(AddTicketActivity::class.java)

        private const val YES = "Yes"
        private const val NO = "No"
        /**
         * Passed to startActivityForResultDefault and matched in onActivityResult.
         */
        private const val REQUEST_REMOTE_TICKETS_ACTIVITY = 27
        const val AddTicketSourceExtra = "AddTicketSourceExtra"
    }

    /**
     * Returns the literal text "null" when ticketsDetails is missing, so analytics gets a string.
     * Otherwise it returns the id, which itself may still be null.
     */
    private fun getTicketIdOrNull(data: AddExistingTicketResponse): String? =
        if (data.ticketsDetails == null) {
            "null"
        } else {
            data.ticketsDetails?.id
        }

    override fun getNavigationIconRes(): Int = R.drawable.ic_back_arrow

    override fun getLayoutRes(): Int = R.layout.scan_ticket_activity

    override fun getToolbarId(): Int = R.id.toolbar

    override fun getToolbarTitleOverride(): String =
        "via.rider.repository.SCAN_TICKET_TOOLBAR_TITLE"

    /**
     * Only a RESULT_OK from the remote tickets screen closes this activity. Cancelling there
     * returns the user to the scanner, and super is still called for every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_REMOTE_TICKETS_ACTIVITY && resultCode == Activity.RESULT_OK) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Order matters: the observer must exist before initViewModels, and initViews must bind the
     * view references before showChangeSettingsView hides the scanner. onResume then decides the
     * real view from the permission state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug("onCreate()")
        paymentMethods = intent.getSerializableExtra("via.rider.activities.MapActivity.EXTRA_PAYMENT_METHODS_FOR_BRAINTREE") as PaymentMethodsContainer?
        trackScreenImpression()
        initResultObserver()
        initViewModels()
        initViews()
        showChangeSettingsView()
    }

    /**
     * Runs on every return to the screen, so granting camera access in system settings and coming
     * back switches to the scan view.
     */
    override fun onResume() {
        updateScanViews()
        super.onResume()
    }

    /**
     * Wraps the code as a single ticket entry tagged "qr_scan".
     */
    private fun buildQrTicketList(qrCode: String) =
        listOf(ScanTicketDetails("qr_scan", qrCode))

    /**
     * The views are looked up as nullable, so listeners are attached only when the layout contains
     * them.
     */
    private fun setupScanViews() {
        qrScanView = findViewById<QrBasicScanView?>(R.id.qrScanView).apply {
            this?.setQrScanResultListener(createQrScanListener())
        }
        qrChangeSettingsView = findViewById<QrChangeSettingsView?>(R.id.qrChangeSettingsView).apply {
            this?.setQrChangeSettingsListener(createChangeSettingsListener())
        }
    }

    private fun initResultObserver() {
        resultObserver = Observer {
            handleResult(it)
        }
    }

    /**
     * LOADING shows progress. ERROR hides progress, resets the scanner, logs a failure and shows a
     * dialog whose button resets it again. SUCCESS with null data does nothing. SUCCESS decides
     * the dialog from the announcement and the validation status.
     */
    private fun handleResult(resource: Resource<AddExistingTicketResponse>) {
        val (status, data, error) = resource
        when (status) {
            Status.LOADING -> setProgressVisible(true)
            Status.ERROR -> {
                setProgressVisible(false)
                showErrorDialog(error, createErrorClickListener())
                trackAddResultFailure()
                qrScanView?.resetScanner()
            }
            Status.SUCCESS -> data?.let {
                trackScanResult(it)
                val announcement = it.announcement
                val body = announcement?.body
                val title = announcement?.title
                // Both title and body must be non-empty. For example, a blank title means no
                // dialog: the progress is hidden and the scanner is rearmed at once.
                if (announcement == null || body.isNullOrEmpty() || title.isNullOrEmpty()) {
                    setProgressVisible(false)
                    qrScanView?.resetScanner()
                } else if (it.validationStatus == "validated") {
                    showAnnouncement(it, createSuccessClickListener(it))
                } else {
                    showAnnouncement(it, createErrorClickListener())
                    setProgressVisible(false)
                }
            }
            else -> {}
        }
    }

    /**
     * Skips scanning and opens the ADD_TICKET stage with isActive false. The torch is turned off
     * while the user leaves the camera view.
     */
    private fun onManualEntryClicked() {
        trackActionClick("enter_details_manually")
        sendWebVerificationRequest(RemoteTicketsStage.ADD_TICKET, false)
        qrScanView?.setTorchEnabled(false)
    }

    /**
     * activated falls back to false when ticketsDetails or its flag is missing. It is forwarded as
     * isActive for the RIDER_TICKETS stage.
     */
    private fun onTicketAddSuccess(data: AddExistingTicketResponse) {
        val activated = data.ticketsDetails?.activated ?: false
        logger.debug("Status.SUCCESS activated: $activated")
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
            MyTicketsClickAnalyticsEvent(AccessFromScreenEnum.ScanTicket, riderId)
        )
        sendWebVerificationRequest(RemoteTicketsStage.RIDER_TICKETS, activated)
    }

    private fun trackActionClick(action: String) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
            TicketAddScreenActionClick(
                intent.getStringExtra(AddTicketSourceExtra),
                action
            )
        )
    }

    /**
     * With no response to read, the event uses fixed values: validation "null", activated "No",
     * ticket "null".
     */
    private fun trackAddResultFailure() {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
            TicketAddResultEvent(
                intent.getStringExtra(AddTicketSourceExtra),
                "scan",
                validationStatus = "null",
                activated = "No",
                ticketId = "null"
            )
        )
    }

    private fun trackScreenImpression() {
        // Records whether camera permission was already granted when the screen opened, before
        // onResume requests it.
        val cameraAccessed = if (hasAllPermissions(ViaPermission.Camera)) YES else NO
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
            TicketAddScreenImpression(
                intent.getStringExtra(AddTicketSourceExtra),
                cameraAccessed
            )
        )
    }

    /**
     * Does nothing when data is null. Otherwise it logs the server's validation status with the
     * Yes/No activated text and the ticket id string.
     */
    private fun trackScanResult(data: AddExistingTicketResponse?) {
        data?.let {
            val isActivated = getActivatedText(it)
            val ticketId = getTicketIdOrNull(it)
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                TicketAddResultEvent(
                    intent.getStringExtra(AddTicketSourceExtra),
                    "scan",
                    validationStatus = it.validationStatus,
                    activated = isActivated,
                    ticketId = ticketId
                )
            )
        }
    }

    /**
     * Only the first button's label is used, so the announcement must carry at least one button.
     * Nothing is shown when the announcement is null.
     */
    private fun showAnnouncement(
        data: AddExistingTicketResponse,
        onClickPositive: OnClickListener
    ) {
        data.announcement?.let {
            DialogUtils.showTitledDialogWithButton(
                this,
                it.title,
                it.body,
                it.buttons[0].label,
                onClickPositive
            )
        }
    }

    /**
     * The camera is disabled while the scanner is hidden, so it does not run behind the settings
     * view.
     */
    private fun showChangeSettingsView() {
        qrChangeSettingsView?.visibility = View.VISIBLE
        qrScanView?.setCameraEnabled(false)
        qrScanView?.visibility = View.GONE
    }

    private fun setProgressVisible(toShowProgressView: Boolean) {
        this.progressView?.visibility = if (toShowProgressView) View.VISIBLE else View.GONE
    }

    /**
     * This is the reverse of showChangeSettingsView: it resets the scanner state, then enables the
     * camera and shows it.
     */
    private fun showScanView() {
        qrScanView?.let {
            it.resetScanner()
            it.setCameraEnabled(true)
            it.visibility = View.VISIBLE
        }
        qrChangeSettingsView?.visibility = View.GONE
    }

    /**
     * Progress is shown before sending. The request carries client info, city, the stage's string
     * value and the current locale, and its two callbacks go to the error and success handlers.
     */
    private fun sendWebVerificationRequest(stage: RemoteTicketsStage, isActive: Boolean) {
        setProgressVisible(true)
        GetWebVerificationDetailsRequest(
            clientInfo,
            cityId,
            stage.stage,
            LocaleUtils.getLocale(this),
            null,
            {
                onWebVerificationError(it)
            },
            {
                onWebVerificationSuccess(isActive, stage, it)
            }
        ).send()
    }

    /**
     * The error dialog has no click action here; the scanner is reset directly so the user can
     * scan again.
     */
    private fun onWebVerificationError(error: APIError) {
        setProgressVisible(false)
        logger.warning("on startRemoteTicketsActivity WebVerificationDetailsRequest.onError$error")
        showErrorDialog(error, null)
        setProgressVisible(false)
        qrScanView?.resetScanner()
    }

    /**
     * A non-empty URL opens RemoteTicketsActivity for a result with the response's title, URL and
     * allowed script domains, plus this screen's source, payment methods, isActive and stage. An
     * empty URL shows the generic server error. In both cases the progress is hidden when the
     * response is non-null.
     */
    private fun onWebVerificationSuccess(
        isActive: Boolean,
        stage: RemoteTicketsStage,
        webVerificationResponse: WebVerificationResponse?
    ) {
        if (webVerificationResponse != null) {
            if (webVerificationResponse.url.isNotEmpty()) {
                startActivityForResultDefault(
                    RemoteTicketsActivity.createIntent(
                        activity = this,
                        intentData = RemoteTicketsActivity.IntentData(
                            webTitle = webVerificationResponse.title,
                            url = webVerificationResponse.url,
                            javaScriptAllowedDomains = webVerificationResponse.javaScriptAllowedDomains,
                            screenSource = sourceScreen,
                            paymentMethods = paymentMethods,
                            isActive = isActive,
                            stage = stage,
                        )
                    ),
                    REQUEST_REMOTE_TICKETS_ACTIVITY
                )
            } else {
                DialogUtils.showMessageDialog(
                    this,
                    getString(via.rider.infra.R.string.error_server)
                )
            }
            setProgressVisible(false)
        }
    }

    /**
     * The permission helper's callbacks pick the view: granted shows and arms the scanner, and
     * denied shows the change-settings view.
     */
    private fun updateScanViews() {
        permissionHelper.requestPermissions(
            permissions = arrayOf(ViaPermission.Camera),
            onPermissionGranted = {
                showScanView()
            },
            onPermissionNotGranted = {
                logger.debug("updateScanViews camera permission not granted")
                showChangeSettingsView()
            }
        )
    }

    /**
     * The toolbar button is excluded from accessibility services.
     */
    private fun initViews() {
        findViewById<CustomTextView>(R.id.tvEnterManually).setOnClickListener {
            onManualEntryClicked()
        }
        progressView = findViewById(R.id.progress_layout)
        findViewById<CustomButton>(R.id.toolbar_button).importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        setupScanViews()
    }

    /**
     * The observer is bound to this activity's lifecycle, so results arrive only while it is
     * active.
     */
    private fun initViewModels() {
        ticketsViewModel = ViewModelProvider(this).get(TicketsViewModel::class.java)
        resultObserver?.let {
            ticketsViewModel?.getAddExistingTicketResult()?.observe(this, it)
        }
    }

    /**
     * Returns YES only when activated is true; both false and missing give NO.
     */
    private fun getActivatedText(data: AddExistingTicketResponse): String {
        return if (data.ticketsDetails?.activated != null) {
            if (data.ticketsDetails?.activated == true) YES else NO
        } else NO
    }

    /**
     * SideMenu only when the extra equals SideMenu.value. Any other value gives ScanTicket, and so
     * does a missing extra, because equals on a null String? returns false.
     */
    private val sourceScreen: AccessFromScreenEnum
        get() {
            val sourceScreen: String? = intent.getStringExtra(AddTicketSourceExtra)
            return if (sourceScreen.equals(AccessFromScreenEnum.SideMenu.value)) {
                AccessFromScreenEnum.SideMenu
            } else {
                AccessFromScreenEnum.ScanTicket
            }
        }

    /**
     * Dismissing the dialog rearms the scanner for another attempt.
     */
    private fun createErrorClickListener(): OnClickListener =
        OnClickListener { _: DialogInterface, _: Int -> qrScanView?.resetScanner() }

    private fun createSuccessClickListener(data: AddExistingTicketResponse): OnClickListener =
        OnClickListener { _: DialogInterface, _: Int -> onTicketAddSuccess(data) }

    /**
     * Only logs the click; the view itself handles the settings request.
     */
    private fun createChangeSettingsListener() =
        object : QrChangeSettingsView.QrChangeSettingsListener {
            override fun onChangeSettingsRequested() {
                trackActionClick("change_permissions")
            }
        }

    /**
     * Empty codes are ignored. A detected code marks the frame and is submitted with the current
     * credentials, city and client info. An exception from the submission is caught and ignored.
     */
    private fun createQrScanListener() =
        object : QrCodeAnalyzer.QrCodeResultListener {
            override fun onQrCodeDetected(qrCode: String) {
                if (qrCode.isNotEmpty()) {
                    qrScanView?.setDetectedFrame(true)
                    try {
                        ticketsViewModel?.addExistingTicket(
                            credentialsOrRedirect,
                            cityId,
                            clientInfo,
                            buildQrTicketList(qrCode)
                        )
                    } catch (e: Exception) {
                      //no-op
                    }
                }
            }
        }
}
