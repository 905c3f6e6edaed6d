// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

/** What identifies a conversation. */
public interface ConversationDetails {
    String getId();
}
