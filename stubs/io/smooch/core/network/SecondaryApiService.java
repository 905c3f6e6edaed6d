// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core.network;

/** The chat API calls made through the secondary interceptor set; the sources call none of them. */
interface SecondaryApiService {
}
