/*
 * Carries the optional rider and ride context attached to a trip-support action: rider, ride and
 * city ids, the rider's phone and email, a URL and a department. Jackson fills every value through
 * the creator constructor. Because of NON_NULL, any value left null is dropped from the serialized
 * output rather than written as null.
 */
package via.rider.frontend.entity.support.trip;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TripSupportEnrichmentData implements Serializable
{
  /**
   * The ids are boxed Longs, so absence stays null and is omitted instead of serializing as 0.
   */
  @JsonProperty("rider_id")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private Long mRiderId;

  @JsonProperty("ride_id")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private Long mRideId;

  @JsonProperty("city_id")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private Long mCityId;

  @JsonProperty("rider_phone")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String mRiderPhone;

  @JsonProperty("rider_email")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String mRiderEmail;

  @JsonProperty("url")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String mUrl;

  @JsonProperty("department")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String mDepartment;

  /**
   * The last four parameters carry m-prefixed names, but the this-qualified assignments still
   * store each one in its matching field. Missing keys arrive as null.
   */
  @JsonCreator
  public TripSupportEnrichmentData(@JsonProperty("rider_id") Long riderId,
                                   @JsonProperty("ride_id") Long rideId,
                                   @JsonProperty("city_id") Long cityId,
                                   @JsonProperty("rider_phone") String mRiderPhone,
                                   @JsonProperty("rider_email") String mRiderEmail,
                                   @JsonProperty("url") String mUrl,
                                   @JsonProperty("department") String mDepartment)
  {
    this.mRiderId = riderId;
    this.mRideId = rideId;
    this.mCityId = cityId;
    this.mRiderPhone = mRiderPhone;
    this.mRiderEmail = mRiderEmail;
    this.mUrl = mUrl;
    this.mDepartment = mDepartment;
  }

  /**
   * Each getter repeats the field's key and NON_NULL setting, so serialization through either the
   * field or the getter gives the same key and the same null omission.
   */
  @JsonProperty("city_id")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public Long getCityId()
  {
    return this.mCityId;
  }

  @JsonProperty("department")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public String getDepartment()
  {
    return this.mDepartment;
  }

  @JsonProperty("ride_id")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public Long getRideId()
  {
    return this.mRideId;
  }

  @JsonProperty("rider_email")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public String getRiderEmail()
  {
    return this.mRiderEmail;
  }

  @JsonProperty("rider_id")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public Long getRiderId()
  {
    return this.mRiderId;
  }

  @JsonProperty("rider_phone")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public String getRiderPhone()
  {
    return this.mRiderPhone;
  }

  @JsonProperty("url")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public String getUrl()
  {
    return this.mUrl;
  }
}
