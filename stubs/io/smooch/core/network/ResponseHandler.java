// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core.network;

/** Receives the outcome of a chat API call: success, the HTTP status (or -1/-2 for failures) and the body. */
public interface ResponseHandler {
    void onResult(boolean isSuccessful, int statusCode, Object responseBody);
}
