package via.rider.frontend.entity.directions;

/**
 * Constant names must match the status strings in the response exactly, since deserialization maps
 * each string to the constant of the same name; renaming one breaks parsing of that status.
 */
public enum Status {
  OK,
  NOT_FOUND,      /* The origin, destination, or waypoint could not be geocoded. */
  ZERO_RESULTS,   /* No route could be found between the origin and destination. */
  MAX_WAYPOINTS_EXCEEDED,   /* Too many waypoints were provided. */
  INVALID_REQUEST,          /* The provided request was invalid. */
  OVER_QUERY_LIMIT,         /* The webservice has received too many requests from your application within
                            the allowed time period. */
  REQUEST_DENIED,           /* Invalid key / permissions lacking. */
  UNKNOWN_ERROR,            /* A directions request could not be processed due to a server error.
                            Please try again */
  MAX_ROUTE_LENGTH_EXCEEDED /* Webservice was unable to compute a route */
}
