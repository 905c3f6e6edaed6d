// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The SDK's entry point. It keeps the settings, delegates and push token in memory; no chat server
 * is reached from this machine, so calls that would send something answer with an error.
 */
public final class Smooch {
    private static final String NO_SERVER = "No chat server is reachable";

    private static InitializationStatus initializationStatus = InitializationStatus.UNKNOWN;
    private static Settings settings;
    private static Config config;
    private static String firebaseCloudMessagingToken;
    private static ConversationDelegate conversationDelegate;
    private static MessageModifierDelegate messageModifierDelegate;
    private static ConversationViewDelegate conversationViewDelegate;
    private static final List<ConversationDelegate> uiDelegates = new ArrayList<>();
    private static Conversation conversation;

    private Smooch() {
    }

    /** Succeeds for a non-empty integration id; the outcome's data is the initialization status. */
    public static void init(Application application, Settings newSettings, SmoochCallback callback) {
        settings = newSettings;
        boolean valid = newSettings != null && newSettings.getIntegrationId() != null
                && !newSettings.getIntegrationId().isEmpty();
        initializationStatus = valid ? InitializationStatus.SUCCESS : InitializationStatus.INVALID_ID;
        config = valid ? new Config(String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()))) : null;
        if (callback != null) {
            callback.run(new SmoochCallback.Response(valid ? 200 : 400, valid ? null : "Invalid integration id", initializationStatus));
        }
    }

    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    public static Config getConfig() {
        return config;
    }

    public static void setFirebaseCloudMessagingToken(String token) {
        firebaseCloudMessagingToken = token;
    }

    public static void setConversationDelegate(ConversationDelegate delegate) {
        conversationDelegate = delegate;
    }

    public static void setMessageModifierDelegate(MessageModifierDelegate delegate) {
        messageModifierDelegate = delegate;
    }

    public static void addConversationUiDelegate(int flags, ConversationDelegate delegate) {
        uiDelegates.add(delegate);
    }

    public static ConversationViewDelegate getConversationViewDelegate() {
        return conversationViewDelegate;
    }

    /** The conversation that is open, or null when none is. */
    public static Conversation getConversation() {
        return conversation;
    }

    /** No conversation is held here, so the list is empty. */
    public static void getConversationsList(SmoochCallback callback) {
        callback.run(new SmoochCallback.Response(200, null, Collections.<Conversation>emptyList()));
    }

    public static void getMoreConversationsList(SmoochCallback callback) {
        callback.run(new SmoochCallback.Response(200, null, Collections.<Conversation>emptyList()));
    }

    public static boolean hasMoreConversations() {
        return false;
    }

    public static void createConversation(String name, String description, String iconUrl, String avatarUrl,
                                          List messages, Map metadata, SmoochCallback callback) {
        if (callback != null) {
            callback.run(new SmoochCallback.Response(0, NO_SERVER, null));
        }
    }

    public static void updateConversationById(String conversationId, String name, String description, String iconUrl,
                                              Map metadata, SmoochCallback callback) {
        if (callback != null) {
            callback.run(new SmoochCallback.Response(0, NO_SERVER, null));
        }
    }
}
