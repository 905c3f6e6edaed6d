/*
 * Routes deeplinks that arrive at the splash activity. handleNewIntent dispatches on the pattern
 * of the intent's data URI, or on a "page" extra when there is no URI, and handleMParticleDeeplink
 * dispatches on an mParticle result. Most routes end in a DeeplinkCallback method that the host
 * carries out. The purchase route instead fetches web verification asynchronously and starts the
 * tickets activity itself. Push origin is read from an intent extra, a URI query parameter or an
 * mParticle parameter and is passed along as fromPush. Pages that need login check the stored
 * credentials first.
 */
package via.rider.features.deeplinks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.TaskStackBuilder

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import java.util.HashMap

import via.rider.activities.tickets.RemoteTicketsActivity
import via.rider.activities.tickets.RemoteTicketsStage
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.features.deeplinks.data_source.DeeplinkAvailability
import via.rider.features.deeplinks.model.AuthenticatedDeeplink
import via.rider.features.splash.SplashActivity
import via.rider.features.web_verification.repository.WebVerificationRepositoryFactory
import via.rider.frontend.response.WebVerificationResponse
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.LocaleUtils
import via.rider.model.MParticleDeeplink
import via.rider.model.ProfileDeeplink
import via.rider.model.ProposalDeeplink
import via.rider.repository.CredentialsRepository
import via.rider.repository.LastFeedbackRepository
import via.rider.util.AppLauncher
import via.rider.util.DeeplinkUtil

@StabilityInferred(parameters = 0)
class DeeplinkRouter(
    private val activity: SplashActivity,
    private val credentialsRepository: CredentialsRepository,
    private val isDeeplinkAllowedDataSource: DeeplinkAvailability,
    private val deeplinkCallback: DeeplinkCallback
) {
    /**
     * The host implements this interface, and each method stands for one destination the router
     * can choose.
     */
    interface DeeplinkCallback {
        fun onNoCredentials()
        fun onProfileDeeplink(deeplink: ProfileDeeplink, fromPush: Boolean)
        fun onHomeDeeplink(fromPush: Boolean)
        fun onProposalDeeplink(deeplink: ProposalDeeplink, fromPush: Boolean)
        fun onAuthenticatedDeeplink(deeplink: AuthenticatedDeeplink)
        fun onAuthIntent(intent: Intent)
        fun onRateRideDeeplink(fromPush: Boolean)
        fun onPermissionRequested(permission: DeeplinkUtil.DeeplinkPermission)
    }

    /**
     * The context is the splash activity itself, so started activities and the feedback repository
     * use the activity rather than the application context.
     */
    private val context: Context = activity
    private val logger: ViaLogger = ViaLogger.getLogger(DeeplinkRouter::class.java)

    /** Adds an extra push notification flag to the intent */
    private fun addPushExtra(intent: Intent, fromPush: Boolean): Intent {
        // The extra is written only when the flag is true, so a false flag leaves the intent
        // exactly as it was.
        if (fromPush) {
            intent.putExtra("APP_LAUNCH_FROM_PUSH_NOTIFICATION_EXTRA", fromPush)
        }
        return intent
    }

    /** Creates a new intent with push notification flag handling */
    private fun createIntent(fromPush: Boolean, cls: Class<*>): Intent {
        val intent = Intent(context, cls)
        return addPushExtra(intent, fromPush)
    }

    /** Determines if the intent originated from a push notification */
    private fun isFromPushNotification(intent: Intent): Boolean {
        val fromIntent =
            intent.hasExtra("APP_LAUNCH_FROM_PUSH_NOTIFICATION_EXTRA") &&
                    intent.getBooleanExtra("APP_LAUNCH_FROM_PUSH_NOTIFICATION_EXTRA", false)

        // Either source is enough to mark the launch as coming from push. For example, an intent
        // without the extra whose URI has app_launch_from_push_notification=true counts as push.
        return fromIntent || hasPushQueryParam(intent.data)
    }

    /** Checks if the URI contains the push notification query parameter */
    private fun hasPushQueryParam(uri: Uri?): Boolean =
        uri?.getBooleanQueryParameter("app_launch_from_push_notification", false) ?: false

    /** Checks if the mParticle deeplink is from a push notification */
    private fun isFromPushMParticle(mParticleDeeplink: MParticleDeeplink?): Boolean {
        // A null deeplink or null parameters counts as not from push, and optBoolean falls back to
        // false when the key is absent.
        if (mParticleDeeplink?.parameters != null) {
            return mParticleDeeplink.parameters?.optBoolean(
                "app_launch_from_push_notification", false
            ) ?: false
        }
        return false
    }

    /** Checks if deeplink handling is allowed based on data source availability */
    private fun isDeeplinkAllowed(): Boolean {
        // The availability is read at call time, so each incoming intent is checked against the
        // current value.
        return isDeeplinkAllowedDataSource.getDeeplinkAllowed().value
    }

    /** Handles a page passed in the intent extras */
    private fun handleLegacyPageIntent(intent: Intent) {
        val fromPush = isFromPushNotification(intent)
        val page = intent.getStringExtra("page")

        // A null or empty page does nothing. "rate_ride_page" opens the rating flow, and any other
        // name is treated as an authenticated page.
        if (!page.isNullOrEmpty()) {
            when (page) {
                "rate_ride_page" -> {
                    openRateRide(intent.getStringExtra("ride_id"), fromPush)
                }
                else -> {
                    openAuthenticatedPage(
                        page,
                        intent.getStringExtra("promo_code"),
                        intent.getStringExtra("purchase_subscription_id"),
                        intent.getStringExtra("~campaign"),
                        fromPush
                    )
                }
            }
        }
    }

    /** Opens the rate ride screen with pending feedback */
    private fun openRateRide(rideIdStr: String?, fromPush: Boolean) {
        logger.info("Deeplink, open rate your ride; rideId = $rideIdStr")
        // An ID that is not numeric gives null. For example, "abc" becomes null and "0" becomes 0,
        // and both fall through to the else branch below.
        val rideId = parseRideId(rideIdStr)
        val lastFeedbackRepository = LastFeedbackRepository(context)

        // A pending feedback ID is stored only when credentials exist and the ID parses to a
        // nonzero value. Otherwise any pending ID is cleared and the market page opens. For
        // example, "123" with credentials stores 123, while a missing ride_id clears and opens the
        // market page.
        if (credentialsRepository.credentials.isPresent && rideId != null && rideId != 0L) {
            lastFeedbackRepository.setPendingFeedbackRideId(rideId)
            deeplinkCallback.onRateRideDeeplink(fromPush)
        } else {
            lastFeedbackRepository.clearPendingFeedbackRideId()
            AppLauncher.openMarketPage(activity)
        }
    }

    /** Handles the result from mParticle */
    private fun handleMParticleResult(result: MParticleDeeplink) {
        val fromPush = isFromPushMParticle(result)

        // Only results that have parameters and a service provider ID of 80 are routed further,
        // and every other result goes to home.
        if (result.parameters != null && result.serviceProviderId == 80) {
            logger.info("Deeplink: result = $result")
            val parameters = result.parameters
            val link = DeeplinkUtil.getReferringLink(parameters)

            if (!TextUtils.isEmpty(link)) {
                val uri = Uri.parse(link)
                // A referring link that matches the signup-details pattern takes priority, so the
                // page parameters below are ignored for it.
                if (DeeplinkUtil.matchesUri(uri, "rider_signup_details")) {
                    val deeplink = ProfileDeeplink(uri)
                    openProfile(deeplink, fromPush)
                    return
                }
            }

            // Missing keys become empty strings, so an empty page is still passed on here. The
            // intent-based paths skip empty pages instead.
            val page = parameters?.optString("page", "") ?: ""
            val promoCode = parameters?.optString("promo_code", "") ?: ""
            val viaPass = parameters?.optString("purchase_subscription_id", "") ?: ""
            val campaignId = parameters?.optString("~campaign", "") ?: ""
            
            openAuthenticatedPage(page, promoCode, viaPass, campaignId, fromPush)
        } else {
            deeplinkCallback.onHomeDeeplink(fromPush)
        }
    }

    /** Parses a string ride ID to Long */
    private fun parseRideId(rideId: String?): Long? {
        return rideId?.toLongOrNull()
    }

    /** Starts the target activity with appropriate navigation stack handling */
    private fun startTargetActivity(targetIntent: Intent?, fromPush: Boolean) {
        logger.debug("Deeplink: start activity: $targetIntent")
        
        // When splash is the task root, a fresh splash intent clears the task and carries the
        // target's extras, so the target's data reaches the relaunched splash.
        if (activity.isTaskRoot) {
            logger.debug("Deeplink: Start root")
            val intent = createIntent(fromPush, SplashActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            
            if (targetIntent != null) {
                intent.putExtras(targetIntent)
                // A target that carries the remote tickets token is launched as a stack, with
                // splash first and the target with its parent stack on top.
                if (targetIntent.hasExtra(
                        "via.rider.activities.RemoteTicketsActivity.EXTRA_REMOTE_TICKETS_TOKEN"
                    )
                ) {
                    TaskStackBuilder.create(context)
                        .addNextIntent(intent)
                        .addNextIntentWithParentStack(targetIntent)
                        .startActivities()
                    // Returning here keeps the plain splash intent below from being started a
                    // second time.
                    return
                }
            }
            context.startActivity(intent)
        } else {
            logger.debug("Deeplink: Finish this")
            // When splash is not the task root, the target starts on top of the current stack, and
            // a null target starts nothing.
            if (targetIntent != null) {
                addPushExtra(targetIntent, fromPush)
                context.startActivity(targetIntent)
            }
        }
    }

    /** Opens an authenticated page with optional parameters */
    private fun openAuthenticatedPage(
        pageName: String, 
        promoCode: String?, 
        viaPassOption: String?, 
        campaignId: String?, 
        fromPush: Boolean
    ) {
        // Without stored credentials the host is told to handle the logged-out case, and no
        // deeplink is built.
        if (!credentialsRepository.credentials.isPresent) {
            deeplinkCallback.onNoCredentials()
            return
        }

        logger.info("Deeplink: page = $pageName")
        val deeplink = AuthenticatedDeeplink(pageName, promoCode, viaPassOption, campaignId, fromPush)
        deeplinkCallback.onAuthenticatedDeeplink(deeplink)
    }

    /** Opens the auth deeplink screen */
    private fun openAuthDeeplink(intent: Intent) {
        logger.debug("Deeplink: open auth deeplink")
        deeplinkCallback.onAuthIntent(intent)
    }

    /** Opens a proposal deeplink */
    private fun openProposal(deeplink: ProposalDeeplink, fromPush: Boolean) {
        logger.debug("Trying to open proposal deeplink")
        deeplinkCallback.onProposalDeeplink(deeplink, fromPush)
    }

    /** Opens the default page */
    private fun openDefaultPage(fromPush: Boolean) {
        deeplinkCallback.onHomeDeeplink(fromPush)
    }

    /** Opens the permission screen with specified permission */
    private fun openPermissionScreen(intentData: Uri) {
        logger.debug("Deeplink: open permission screen")
        // DEFAULT is used when the parameter is absent or cannot be parsed. Only the first value
        // counts, so "permission=a&permission=b" uses a.
        var permission = DeeplinkUtil.DeeplinkPermission.DEFAULT
        val permissionParam = intentData.getQueryParameters("permission")
        
        if (!permissionParam.isNullOrEmpty()) {
            val parsedPermission = DeeplinkUtil.DeeplinkPermission.fromString(permissionParam[0])
            if (parsedPermission != null) {
                permission = parsedPermission
            }
        }
        
        deeplinkCallback.onPermissionRequested(permission)
    }

    /** Opens a profile deeplink */
    private fun openProfile(profileDeeplink: ProfileDeeplink, fromPush: Boolean) {
        deeplinkCallback.onProfileDeeplink(profileDeeplink, fromPush)
    }

    /** Opens the remote tickets purchase flow */
    private fun openPurchaseTickets(intentData: Uri) {
        // The fetch is asynchronous. The success lambda builds the intent and starts the activity
        // later, while a failure is only logged and starts nothing.
        val webVerificationRepository = WebVerificationRepositoryFactory.create(context)
        
        webVerificationRepository.fetchWebVerification(
            RemoteTicketsStage.PURCHASE_TICKETS,
            LocaleUtils.getLocale(context),
            null,
            
            { response: WebVerificationResponse? ->
                val ticketQueryParameters = intentData.getQueryParameters("tickets")
                // The type token keeps the generic key and value types, so Gson parses each
                // parameter as a string-to-integer map.
                val type = TicketCountsTypeToken().type
                val tickets: MutableMap<String, Int> = HashMap()
                val gson = Gson()

                // Each "tickets" parameter holds a JSON object of counts, and all the objects are
                // merged, with later keys overwriting earlier ones. For example, {"a":1} followed
                // by {"a":2,"b":1} gives a=2 and b=1.
                for (jsonString in ticketQueryParameters) {
                    // A parameter that is invalid or parses to null is skipped.
                    val map = try {
                        gson.fromJson<MutableMap<String, Int>?>(
                            jsonString,
                            type
                        )
                    } catch (e: JsonParseException) {
                        null
                    } ?: continue
                    for ((key, value) in map.entries) {
                        tickets.put(key, value)
                    }
                }

                // The title, URL and allowed domains are null when the response is null, and
                // via_token comes straight from the deeplink query.
                val defaultPurchaseData = RemoteTicketsActivity.IntentData(
                    response?.getTitle(),
                    response?.getUrl(),
                    response?.getJavaScriptAllowedDomains(),
                    AccessFromScreenEnum.WelcomeScreen,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    true,
                    null,
                    intentData.getQueryParameter("via_token"),
                    tickets
                )

                // This route always passes false for push, whatever the incoming intent says.
                startTargetActivity(RemoteTicketsActivity.createIntent(context, defaultPurchaseData), false)
            },
            
            { apiError ->
                logger.error("Failed to get web verification for remote tickets: " + apiError)
            },
            false
        )
    }

    /** Handles new intents from the system */
    fun handleNewIntent(intent: Intent) {
        logger.debug("Deeplink: handle new intent")
        
        // Nothing is routed while deeplinks are not allowed.
        if (!isDeeplinkAllowed()) {
            logger.debug("Deeplink handling is not allowed")
            return
        }

        val data = intent.data
        // An intent without a data URI is routed by its "page" extra instead.
        if (data == null) {
            handleLegacyPageIntent(intent)
        } else {
            val fromPush = isFromPushNotification(intent)

            // The patterns are tried in order and the first match wins. A URI that matches none
            // falls back to the legacy page extras.
            if (DeeplinkUtil.matchesUri(data, "proposal")) {
                val deeplink = ProposalDeeplink(data)
                openProposal(deeplink, fromPush)
            } else if (DeeplinkUtil.matchesUri(data, "menu")) {
                // A menu URI with an empty page does nothing, in the same way as the legacy path.
                val page = DeeplinkUtil.getQueryParam(data, "page")

                if (!TextUtils.isEmpty(page)) {
                    when (page) {
                        "rate_ride_page" -> {
                            openRateRide(DeeplinkUtil.getQueryParam(data, "ride_id"), fromPush)
                        }
                        else -> {
                            openAuthenticatedPage(
                                page,
                                DeeplinkUtil.getQueryParam(data, "promo_code"),
                                DeeplinkUtil.getQueryParam(data, "purchase_subscription_id"),
                                DeeplinkUtil.getQueryParam(data, "~campaign"),
                                fromPush
                            )
                        }
                    }
                }
            } else if (DeeplinkUtil.matchesUri(data, "rider_signup_details")) {
                val deeplink = ProfileDeeplink(data)
                openProfile(deeplink, fromPush)
            } else if (DeeplinkUtil.matchesUri(data, "default")) {
                openDefaultPage(fromPush)
            } else if (DeeplinkUtil.matchesUri(data, "auth")) {
                // The whole intent is passed on so the host can read its URI and extras.
                openAuthDeeplink(intent)
            } else if (DeeplinkUtil.matchesUri(data, "purchase")) {
                openPurchaseTickets(data)
            } else if (DeeplinkUtil.matchesUri(data, "permissions")) {
                openPermissionScreen(data)
            } else {
                handleLegacyPageIntent(intent)
            }
        }
    }

    /** Handles a deeplink from mParticle */
    fun handleMParticleDeeplink(mParticleDeeplink: MParticleDeeplink?) {
        logger.debug("Received Deeplink from mParticle: ${mParticleDeeplink?.link}")
        // The deeplink is handled only when isNeedToHandle is true, so a null deeplink or a false
        // flag is ignored.
        if (mParticleDeeplink?.isNeedToHandle == true) {
            handleMParticleResult(mParticleDeeplink)
        }
    }

    /** Type token for deserializing ticket counts */
    private class TicketCountsTypeToken : TypeToken<HashMap<String?, Int?>?>()
}
