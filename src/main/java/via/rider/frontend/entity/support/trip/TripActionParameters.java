/*
 * Holds the optional parameters of one trip-support action: a category id, a nested
 * TripSupportEnrichmentData, a help-center URL, a masked phone and an android_sunshine_account_key
 * value. Jackson builds it through the annotated constructor, passing null for any absent key.
 * When the object is serialized, NON_NULL on both the fields and the getters leaves every null
 * value out of the output.
 */
package via.rider.frontend.entity.support.trip;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TripActionParameters implements Serializable
{
  /**
   * Boxed Long rather than long, so a missing category stays null and is omitted, instead of
   * becoming 0.
   */
  @JsonProperty("category_id")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private Long mCategoryId;

  /**
   * Nested object, deserialized recursively through TripSupportEnrichmentData's own creator.
   */
  @JsonProperty("enrichment_data")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private TripSupportEnrichmentData mEnrichmentData;

  @JsonProperty("help_center_url")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String mHelpCenterUrl;

  @JsonProperty("masked_phone")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String mMaskedPhone;

  @JsonProperty("android_sunshine_account_key")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String mSunshineChatAccountKey;

  /**
   * Every argument may be null, and no checks are made. Each getter can return null, and callers
   * must treat each value as optional.
   */
  @JsonCreator
  public TripActionParameters(@JsonProperty("masked_phone") String mMaskedPhone,
                              @JsonProperty("enrichment_data") TripSupportEnrichmentData enrichmentData,
                              @JsonProperty("category_id") Long categoryId,
                              @JsonProperty("help_center_url") String helpCenterUrl,
                              @JsonProperty("android_sunshine_account_key") String sunshineChatAccountKey)
  {
    this.mMaskedPhone = mMaskedPhone;
    this.mEnrichmentData = enrichmentData;
    this.mCategoryId = categoryId;
    this.mHelpCenterUrl = helpCenterUrl;
    this.mSunshineChatAccountKey = sunshineChatAccountKey;
  }

  @JsonProperty("category_id")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public Long getCategoryId()
  {
    return this.mCategoryId;
  }

  @JsonProperty("enrichment_data")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public TripSupportEnrichmentData getEnrichmentData()
  {
    return this.mEnrichmentData;
  }

  @JsonProperty("help_center_url")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public String getHelpCenterUrl()
  {
    return this.mHelpCenterUrl;
  }

  @JsonProperty("masked_phone")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public String getMaskedPhone()
  {
    return this.mMaskedPhone;
  }

  /**
   * Returns the value read from android_sunshine_account_key unchanged.
   */
  @JsonProperty("android_sunshine_account_key")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public String getSunshineChatAccountKey()
  {
    return mSunshineChatAccountKey;
  }
}
