package via.rider.frontend.entity.google;

/**
 * This enum represents reply status.
 */
public enum Status {
    /**
     * Constants match reply status strings by name; a status string not listed here cannot be
     * mapped.
     */
    OK,
    ZERO_RESULTS,
    /**
     * at least one of the locations specified in the request's origin,
     * destination, or waypoints could not be geocoded
     */
    NOT_FOUND,
    OVER_QUERY_LIMIT,
    REQUEST_DENIED,
    INVALID_REQUEST,
    UNKNOWN_ERROR
}
