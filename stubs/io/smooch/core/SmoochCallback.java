// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

/** Receives the outcome of an SDK call. */
public interface SmoochCallback {
    void run(Response response);

    /** An outcome: a status code, an error text when it failed, and the data when it succeeded. */
    class Response {
        private final int status;
        private final String error;
        private final Object data;

        public Response(int status, String error, Object data) {
            this.status = status;
            this.error = error;
            this.data = data;
        }

        public String getError() {
            return error;
        }

        public Object getData() {
            return data;
        }
    }
}
