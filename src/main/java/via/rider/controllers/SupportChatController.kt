/*
 * Opens two kinds of customer support from an activity: a Smooch live chat conversation and a
 * Zendesk help center. Chat is used only when a chat account key is stored. startChat initializes
 * Smooch if needed, shows the conversation screen and installs the conversation delegates once.
 * The help center path initializes Zendesk with a normalized URL and the rider's name and email,
 * starts the help center activity, and reports loading state through the progress listener.
 * Conversation events from the delegate trigger one enrichment upload per conversation, guarded by
 * a flag that is cleared on reset, on hide and on upload failure.
 */
package via.rider.controllers

import android.content.Intent
import android.text.TextUtils

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleObserver

import com.google.firebase.messaging.FirebaseMessaging
import com.zendesk.logger.Logger

import io.smooch.core.ConversationDetails
import io.smooch.core.InitializationStatus
import io.smooch.core.Smooch
import io.smooch.core.SmoochCallback
import io.smooch.ui.ConversationActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ridewithvia.mts.maricopamet.R

import via.rider.ViaRiderApplication
import via.rider.account.data_manager.AccountDataSource
import via.rider.activities.ViaRiderBaseActivity
import via.rider.controllers.chat.EnrichmentDataController
import via.rider.controllers.chat.SmoochConversationController
import via.rider.controllers.chat.SmoochConversationController.ConversationEventListener
import via.rider.controllers.chat.SmoochConversationController.SmoochConversationEventType
import via.rider.eventbus.event.ResetEvent
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ActivityUtil
import via.rider.infra.utils.ObjectUtils
import via.rider.interfaces.ProgressListener
import via.rider.repository.repository.RepositoriesContainer

import zendesk.configurations.Configuration
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.Support
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.ViewArticleActivity
import zendesk.support.request.RequestActivity

@StabilityInferred(parameters = 0)
class SupportChatController(
    private val activity: ViaRiderBaseActivity,
    private val supportCallbacks: ProgressListener
) : BaseController(), LifecycleObserver, ConversationEventListener {

    /**
     * Set once the Smooch delegates are installed, so the constructor, startChat and the reset
     * event can all call initChatListeners without creating a second delegate controller.
     */
    private var listenersInitialized = false
    /**
     * True while enrichment data has been sent or is in flight for the current conversation;
     * cleared on upload error, message reset or conversation hidden.
     */
    private var enrichmentSent = false

    init {
        activity.lifecycle.addObserver(this)
        // Listeners are attached here only if Smooch already reports SUCCESS and a chat key
        // exists; otherwise startChat or the reset event attaches them later.
        if (isSmoochInitialized() && hasChatKey()) {
            initChatListeners()
        }
    }

    companion object {
        private val logger = ViaLogger.getLogger(SupportChatController::class.java)
    }

    private fun normalizeUrl(url: String): String {
        val urlToReturn = if (url.endsWith("/")) url else "$url/"
        return if (urlToReturn.startsWith("https://")) urlToReturn else "https://$urlToReturn"
    }

    private fun showConversation() {
        // The token request is asynchronous and the conversation screen opens right away without
        // waiting for it; on failure the stored chat push token is given to Smooch instead.
        FirebaseMessaging.getInstance()
            .token
            .addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    logger.debug("Chat: Token received")
                    Smooch.setFirebaseCloudMessagingToken(task.result)
                }
            }
            .addOnFailureListener {
                logger.warning("Chat: Can't get token", it)
                Smooch.setFirebaseCloudMessagingToken(RepositoriesContainer.getInstance().credentialsRepository.sunshineChatPushToken)
            }

        // The screen is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK
        // is needed to launch an activity from outside an activity.
        ConversationActivity.builder()
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .show(ViaRiderApplication.getInstance().applicationContext)
    }

    /**
     * Builds a help center with categories expanded and the contact-us and conversations buttons
     * hidden, and hides contact-us on article screens too.
     */
    private fun openHelpCenter(categoryId: Long?, attachmentConfigs: Configuration) {
        val builder = HelpCenterActivity
            .builder()
            .withCategoriesCollapsed(false)
            .withContactUsButtonVisible(false)
            .withShowConversationsMenuButton(false)

        // A category ID limits the article list to that category; with null no category filter is
        // applied.
        if (categoryId != null) {
            builder.withArticlesForCategoryIds(categoryId)
        }

        val viewArticleConfig = ViewArticleActivity.builder().withContactUsButtonVisible(false).config()

        activity.startActivityDefault(builder.intent(
            activity,
            attachmentConfigs,
            viewArticleConfig
        ))

        // openSupportCenter set loading to true before this; it is switched back off on the main
        // thread 500 ms after the help center activity is started, while onReset is called at
        // once.
        scheduleNotify(false, 500)
        supportCallbacks.onReset()
    }

    private fun sendEnrichmentData() {
        // Prevents a second upload for the same conversation until the flag is cleared.
        if (enrichmentSent) {
            logger.info("Chat: Enrichment data already sent")
            return
        }

        // currentConversationId throws when Smooch has no conversation; the call is wrapped so a
        // null or empty ID ends the upload here without setting the flag, leaving a later event
        // free to retry.
        val convId = ObjectUtils.resolveOrNull { currentConversationId() }
        if (convId.isNullOrEmpty()) {
            logger.info("Chat: No conversation ID unable to enrich data")
            return
        }

        val properties = EnrichmentDataController.getEnrichmentData()

        // The flag is set before the asynchronous call so events arriving meanwhile do not send
        // again; the callback clears it on error so a later displayed message retries.
        enrichmentSent = true
        Smooch.updateConversationById(
            convId,
            null,
            null,
            null,
            properties,
            object : SmoochCallback {
                override fun run(response: SmoochCallback.Response?) {
                    if (response?.error != null) {
                        logger.warning("Chat: Failed to enrich data:${response.error}")
                        enrichmentSent = false
                    } else {
                        logger.debug("Chat: Successfully enriched data")
                    }
                }
            }
        )
    }

    private fun currentConversationId(): String {
        val conversation: ConversationDetails? = Smooch.getConversation()
        return conversation!!.id
    }

    /**
     * SmoochConversationController is built with this controller, which implements
     * ConversationEventListener, and is installed as both the message modifier and the
     * conversation delegate.
     */
    private fun initChatListeners() {
        if (!listenersInitialized) {
            logger.debug("Chat: Smooch started initListeners")
            val controller = SmoochConversationController(this)
            Smooch.setMessageModifierDelegate(controller)
            Smooch.setConversationDelegate(controller)
            listenersInitialized = true
            logger.debug("Chat: Successfully initListeners")
        }
    }

    private fun initZendesk(helpCenterUrl: String) {
        // An empty URL skips all Zendesk setup.
        if (!TextUtils.isEmpty(helpCenterUrl)) {
            logger.debug("SupportCenter: init zendesk")
            Logger.setLoggable(false)
            try {
                logger.debug("SupportCenter: useZendeskLiveKeys" + true)
                // App ID and OAuth client ID come from string resources; an
                // IllegalArgumentException anywhere in this block is logged and skips the
                // remaining identity and Support setup.
                Zendesk.INSTANCE.init(activity,
                    normalizeUrl(helpCenterUrl),
                    activity.getString(R.string.string_zendesk_app_id),
                    activity.getString(R.string.string_zendesk_oauth_client_id)
                )

                // When the account data is missing or not a GetAccountResponse, the anonymous
                // identity gets empty name and email strings.
                val riderAccount = (AccountDataSource.get().data.value as? GetAccountResponse)?.riderAccount
                Zendesk.INSTANCE.setIdentity(AnonymousIdentity.Builder()
                    .withNameIdentifier(if (riderAccount != null) riderAccount.riderProfile.name.fullName else "")
                    .withEmailIdentifier(if (riderAccount != null) riderAccount.riderProfile.contact.email else "")
                    .build())
                Support.INSTANCE.init(Zendesk.INSTANCE)
            } catch (ex: IllegalArgumentException) {
                logger.warning("SupportCenter: Invalid zendesk URL: $helpCenterUrl", ex)
            }
        }
    }


    /**
     * Chat is available only when the stored chat account key is non-empty; both the constructor
     * and startChat check it.
     */
    private fun hasChatKey(): Boolean {
        return !TextUtils.isEmpty(RepositoriesContainer.getInstance().credentialsRepository.sunshineChatAccountKey)
    }

    private fun isSmoochInitialized(): Boolean {
        val status = Smooch.getInitializationStatus()
        logger.info("Chat: Smooch.getInitializationStatus $status")
        return InitializationStatus.SUCCESS == status
    }

    /**
     * Initializes Smooch through the application when needed, then shows the conversation and
     * attaches listeners; without a chat key only a warning is logged.
     */
    fun startChat() {
        if (hasChatKey()) {
            if (!isSmoochInitialized()) {
                logger.debug("Chat: Was not initialized. ")
                ViaRiderApplication.getInstance().initSmoochChat()
            }
            showConversation()
            initChatListeners()
        } else {
            logger.warning("Chat: Chat key is empty")
        }
    }

    /**
     * Always returns null, since no Disposable is created. A null or empty URL does nothing,
     * leaving the loading state untouched.
     */
    fun openSupportCenter(helpCenterUrl: String?, categoryId: Long?): io.reactivex.disposables.Disposable? {
        logger.debug("SupportCenter: Start zendesk activity")
        if (!helpCenterUrl.isNullOrEmpty()) {
            supportCallbacks.onLoadingStateChanged(true)
            initZendesk(helpCenterUrl)

            val attachmentConfigs: Configuration = RequestActivity.builder().config()
            openHelpCenter(categoryId, attachmentConfigs)
        }

        return null
    }

    /**
     * Posts the loading state to the listener on the main thread after delay milliseconds.
     */
    fun scheduleNotify(callbackState: Boolean, delay: Long) {
        ActivityUtil.scheduleOnMainThread({ supportCallbacks.onLoadingStateChanged(callbackState) }, delay)
    }

    override fun shouldRegister() = true

    /**
     * A displayed message triggers the enrichment upload; a message reset or a hidden conversation
     * clears the sent flag so the next conversation is enriched again. Other event types are
     * ignored.
     */
    override fun onConversationEvent(event: SmoochConversationEventType) {
        when (event) {
            SmoochConversationEventType.CHAT_WILL_DISPLAY_MESSAGE -> sendEnrichmentData()
            else -> {}
        }

        when (event) {
            SmoochConversationEventType.CHAT_MESSAGE_RESET,
            SmoochConversationEventType.CHAT_CONVERSATION_HIDDEN -> enrichmentSent = false
            else -> {}
        }
    }

    /**
     * Handles each ResetEvent on the main thread by retrying listener setup; the once-only flag
     * keeps repeated events from installing the delegates twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmoochChatInitializedEvent(event: ResetEvent?) {
        logger.debug("Chat: Received SmoochChatInitializedEvent")
        initChatListeners()
    }

}
