/*
 * Wraps the action_parameters object of a trip-support action so that TripSupportAction can hold
 * it under its action key. A null value is omitted when the object is serialized.
 */
package via.rider.frontend.entity.support.trip;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TripSupportActionInfo implements Serializable
{
  @JsonProperty("action_parameters")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private TripActionParameters mTripActionParameters;

  /**
   * Accepts null when action_parameters is absent; callers must check before reading the
   * parameters.
   */
  @JsonCreator
  public TripSupportActionInfo(@JsonProperty("action_parameters") TripActionParameters tripActionParameters)
  {
    this.mTripActionParameters = tripActionParameters;
  }

  @JsonProperty("action_parameters")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public TripActionParameters getTripActionParameters()
  {
    return this.mTripActionParameters;
  }
}
