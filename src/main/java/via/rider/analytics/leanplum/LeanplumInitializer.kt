/*
 * Prepares Leanplum at startup. It sets the application context, registers the app rating action,
 * installs a push notification customizer, loads variables, sets the log level and listens for
 * inbox changes. The app rating register call must run here, before MParticle initializes, or it
 * throws. On each inbox change for a valid user, the unread badge count is reported and a
 * ScreenEvent is posted. The count is forced to 0 when the inbox is disabled.
 */
package via.rider.analytics.leanplum

import com.leanplum.Leanplum
import com.leanplum.LeanplumPushService
import com.leanplum.callbacks.InboxChangedCallback
import via.rider.ViaRiderApplication
import via.rider.eventbus.event.ScreenEvent
import via.rider.infra.logging.ViaLogger
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint
import via.rider.util.BadgeCountUtil
import via.rider.util.PushNotificationCustomizer
import via.rider.util.leanplum.LeanplumVariablesWorker

class LeanplumInitializer(
    private val application: ViaRiderApplication,
    private val leanplumIsValidUserUseCase: LeanplumIsValidUserUseCase,
    private val leanplumAppRating: LeanplumAppRating,
) {

    fun initialize() {
        LOGGER.info("Pre-Initializing Leanplum")
        Leanplum.setApplicationContext(application)
        leanplumAppRating.register()

        // Custom push notification handling
        LeanplumPushService.setCustomizer(PushNotificationCustomizer())
        LeanplumVariablesWorker.getInstance().loadAll()

        Leanplum.setLogLevel(0)

        // listen for inbox updates
        Leanplum.getInbox().addChangedHandler(object : InboxChangedCallback() {
            override fun inboxChanged() {
                // For a user who fails the validity check, only a debug line is logged and the
                // badge is left untouched.
                if (leanplumIsValidUserUseCase.isValidUser()) {
                    var unreadApplication = BadgeCountUtil.getBadgeCount()
                    if (!LocalRiderConfigurationRepositoryEntrypoint.get().isInboxEnabled) {
                        // inbox disabled: report no unread messages
                        unreadApplication = 0
                    }
                    LOGGER.debug("INBOX_CHECK, unread APPLICATION = $unreadApplication")
                    ViaRiderApplication.getInstance().eventBus.post(ScreenEvent())
                    BadgeCountUtil.updateBadgeCount(unreadApplication)
                } else {
                    LOGGER.debug("INBOX_CHECK, leanplumIsValidUserUseCase == false")
                }
            }
        })
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(LeanplumInitializer::class.java)
    }
}
