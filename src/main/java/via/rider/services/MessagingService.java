/*
 * Routes incoming push messages and token updates to two SDKs. onMessageReceived checks the data
 * payload for the "lp_message" key. Leanplum messages may have their "_lpx" JSON rewritten so that
 * a launch from the push is tagged, and are then passed to the Leanplum handler. Every other
 * message goes to the Sunshine Conversations (Smooch) notification call, which needs a non-empty
 * account key from the credentials repository. onNewToken gives the token to Leanplum, stores it
 * in credentials, and registers it with Smooch only when an account key exists.
 */
package via.rider.services;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.firebase.messaging.RemoteMessage;
import com.leanplum.LeanplumFirebaseServiceHandler;

import io.smooch.core.FcmService;
import io.smooch.core.Smooch;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.repository.RepositoriesContainer;

public class MessagingService {

    private final static ViaLogger logger = ViaLogger.getLogger(MessagingService.class);
    private final static LeanplumFirebaseServiceHandler leanplumHandler = new LeanplumFirebaseServiceHandler();
    private final Context context = ViaRiderApplication.getInstance();
    /**
     * Captured once when the service is created and used only in the warning in forwardToZendesk;
     * the key checks fetch the repository again on each call.
     */
    private CredentialsRepository credentialsRepository = RepositoriesContainer.getInstance().getCredentialsRepository();

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either makes this false.
     */
    private boolean hasSunshineChatAccountKey() {
        return !TextUtils.isEmpty(RepositoriesContainer.getInstance().getCredentialsRepository()
                .getSunshineChatAccountKey());
    }

    /**
     * A message counts as Leanplum's only when its data map has the "lp_message" key; the key's
     * value is not inspected.
     */
    private static Boolean isLeanplumMessage(RemoteMessage message) {
        return message.getData().containsKey("lp_message");
    }

    /**
     * A null message or a missing account key is logged and dropped, so nothing reaches Smooch.
     */
    private void forwardToZendesk(@Nullable RemoteMessage message) {
        if (message == null || !hasSunshineChatAccountKey()) {
            logger.warning("MessagingService: unable to process Sunshine Conversations message, account key = " + credentialsRepository
                    .getSunshineChatAccountKey());
            return;
        }

        Map<String, String> data = message.getData();
        logger.debug("Calling FcmService.triggerSmoochNotification");
        // The whole data map goes to Smooch unchanged.
        FcmService.triggerSmoochNotification(data, context);
    }

    public void onMessageReceived(RemoteMessage message) {
        logger.debug("MessagingService, message received ");
        boolean isLPMessage = ObjectUtils.resolveOrElse(
                () -> MessagingService.isLeanplumMessage(message), false);

        if (isLPMessage) {
            logger.debug("MessagingService, LP message received");
            Map<String, String> data = message.getData();
            // Without an "_lpx" entry, the message goes to Leanplum as it arrived.
            if (data.containsKey("_lpx")) {
                String lpxMsg = data.get("_lpx");
                if (lpxMsg != null) {
                    try {
                        JSONObject msgObject = new JSONObject(lpxMsg);
                        if (lpxMsg.contains("Open URL")) {
                            //Add tag app_launch_from_push_notification to URL
                            String url = msgObject.getString("URL");
                            Uri uri = Uri.parse(url);
                            uri = uri.buildUpon().appendQueryParameter(
                                    "app_launch_from_push_notification",
                                    String.valueOf(true)).build();

                            msgObject.put("URL", uri.toString());
                            data.put("_lpx", msgObject.toString());
                        } else {
                            // Only payloads with exactly one key are rewritten; larger ones
                            // without "Open URL" pass through as they are. After the two puts the
                            // object holds three keys.
                            if (msgObject.length() == 1) {
                                //Single-key payload: turn it into an "Open URL" action to the app's default link
                                msgObject.put("__name__", "Open URL");
                                String scheme = context.getString(R.string.string_app_scheme);
                                String url = context.getString(R.string.string_app_scheme);
                                url += "://default?app_launch_from_push_notification=true";
                                msgObject.put("URL", url);
                                data.put("_lpx", msgObject.toString());
                            }
                        }
                    } catch (Exception e) {
                        // A parse or rewrite failure leaves the data as it was, and the message
                        // still goes on to Leanplum.
                        logger.warning("Failed to parse message", e);
                    }
                }
            }

            // Runs whether or not the rewrite succeeded.
            leanplumHandler.onMessageReceived(message, context);
        } else {
            try {
                logger.debug("MessagingService, ZD message received");
                // Any Throwable from the chat path is logged and reported to the app's exception
                // handler rather than passed to the caller.
                forwardToZendesk(message);
            } catch (Throwable e) {
                logger.warning("MessagingService, can't send message to ZD SDK", e);
                ViaRiderApplication.getInstance().getExceptionHandler().logException(e);
            }
        }
    }

    public void onNewToken(@NotNull String token) {
        // Leanplum gets the token first, without regard to the chat account key.
        leanplumHandler.onNewToken(token, context);
        logger.debug("MessagingService: new token");
        // The token is stored before the key check, so it is kept even when Smooch registration is
        // skipped.
        RepositoriesContainer.getInstance().getCredentialsRepository()
                .setSunshineChatPushToken(token);
        try {
            if (hasSunshineChatAccountKey()) {
                logger.debug("Calling Smooch.setFirebaseCloudMessagingToken");
                Smooch.setFirebaseCloudMessagingToken(token);
            } else {
                logger.warning("MessagingService: can not set token to Chat, account key is empty");
            }
        } catch (Throwable e) {
            logger.warning("MessagingService: can't set new token", e);
            ViaRiderApplication.getInstance().getExceptionHandler().logException(e);
        }
    }

    /**
     * Only the Leanplum handler needs the create callback; the chat path has no setup step here.
     */
    public void onCreate() {
        leanplumHandler.onCreate(context);
    }
}
