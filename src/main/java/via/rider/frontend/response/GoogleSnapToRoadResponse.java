package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.google.SnappedPoint;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Response object for the "Snap To Road" event.
 *
 */
public class GoogleSnapToRoadResponse extends BaseResponse {
    /**
     * Uses camelCase "snappedPoints", unlike the snake_case keys in the other responses, so the
     * key must not be renamed.
     */
    private List<SnappedPoint> mSnappedPoints;
    /**
     * Null when the response has no "error" object; callers can check this to tell failure from
     * success.
     */
    private SnapError mError;

    /**
     * {@link GoogleSnapToRoadResponse} constructor.
     *
     * @param requestId    uniquely identify a request
     * @param snappedPoint the snapped point response
     * @param error        the potential error
     */
    @JsonCreator
    public GoogleSnapToRoadResponse(@JsonProperty("uuid") String requestId,
                                    @JsonProperty("snappedPoints") List<SnappedPoint> snappedPoint,
                                    @JsonProperty("error") SnapError error) {

        super(requestId);
        mSnappedPoints = snappedPoint;
        mError = error;
    }

    /**
     * @return the error
     */
    @JsonProperty("error")
    public SnapError getError() {
        return mError;
    }

    /**
     * @return the snapped points
     */
    @JsonProperty("snappedPoints")
    public List<SnappedPoint> getSnappedPoints() {
        return mSnappedPoints;
    }

    /**
     * Wrapper that represents an error in the response.
     */
    public static class SnapError {
        /**
         * Fields are package-private and set by Jackson directly through their annotations, since
         * there is no constructor. A missing "code" stays 0.
         */
        @JsonProperty("code")
        int code;
        @JsonProperty("message")
        String message;
        @JsonProperty("status")
        String status;

        /**
         * @return the status code
         */
        public int getCode() {
            return code;
        }

        /**
         * @return the status message
         */
        public String getMessage() {
            return message;
        }

        /**
         * @return the status string
         */
        public String getStatus() {
            return status;
        }
    }
}
