// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core.model;

/** A request or response body of the chat API; its fields are not read by the sources. */
public class PostMessageDto {
}
