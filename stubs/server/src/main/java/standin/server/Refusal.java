package standin.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.UUID;

/** A refused request: the status and the error body that the app's ApiErrorParser reads. */
final class Refusal extends RuntimeException {
    final int status;
    final String error;
    /** The announcement that the app shows for it (none if null). */
    ObjectNode announcement;

    Refusal(int status, String error, String message) {
        super(message);
        this.status = status;
        this.error = error;
    }

    /** A plain refusal (400) of the given error type, as the app's FrontendError names it. */
    Refusal(String error, String message) {
        this(400, error, message);
    }

    ObjectNode body() {
        ObjectNode body = Server.JSON.createObjectNode();
        if (error != null) {
            body.put("error", error);
        } else if (status == 422) { // the card provider's refusal, in the form its SDK reads
            body.putObject("error").put("message", getMessage());
        }
        body.put("message", getMessage());
        if (announcement != null) {
            body.set("announcement", announcement);
        }
        body.put("uuid", UUID.randomUUID().toString());
        return body;
    }
}
