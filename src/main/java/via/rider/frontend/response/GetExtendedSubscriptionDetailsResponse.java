package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.frontend.response.BaseResponse;

/**
 * Response object for the "Get Extended subscription details" event.
 *
 */
public class GetExtendedSubscriptionDetailsResponse extends BaseResponse {

    /**
     * Fields are final and set only in the constructor, so an instance never changes after Jackson
     * builds it.
     */
    private final String mHeader;
    private final String mPrice;
    private final boolean mIncludeTax;
    private final String mSubHeader;
    private final String mMainDetails;
    private final String mSecondaryDetails;
    private final String mTermsLink;
    private final String mTermsStr;
    private final String mImageUrl;
    /**
     * Boxed Integer, unlike the primitive fields, so a missing or null "id" in the JSON stays null
     * rather than becoming 0.
     */
    private final Integer mId;
    private final String mColor;

    /***
     * {@link GetExtendedSubscriptionDetailsResponse} constructor.
     *
     * @param requestId uniquely identify a request
     * @param header header text
     * @param price formatted price
     * @param includeTax whether the price includes tax
     * @param subHeader sub header
     * @param mainDetails main details
     * @param secondaryDetails secondary details
     * @param termsLink terms link
     * @param termsStr terms str
     * @param imageUrl image url
     * @param id id
     * @param color color
     */
    public GetExtendedSubscriptionDetailsResponse(@JsonProperty("uuid") final String requestId,
                                                  @JsonProperty("header") final String header,
                                                  @JsonProperty("formatted_price") final String price,
                                                  @JsonProperty("includes_tax") boolean includeTax,
                                                  @JsonProperty("extended_sub_header") final String subHeader,
                                                  @JsonProperty("main_details") final String mainDetails,
                                                  @JsonProperty("secondary_details") final String secondaryDetails,
                                                  @JsonProperty("terms_url") final String termsLink,
                                                  @JsonProperty("terms_string") final String termsStr,
                                                  @JsonProperty("image_url") final String imageUrl,
                                                  @JsonProperty("id") final Integer id,
                                                  @JsonProperty("color") final String color
    ) {
        // The request uuid goes to BaseResponse; every response class here passes it up first, the
        // same way.
        super(requestId);
        mHeader = header;
        mPrice = price;
        // A primitive boolean, so an absent "includes_tax" key reads as false, not as unknown.
        mIncludeTax = includeTax;
        mSubHeader = subHeader;
        mMainDetails = mainDetails;
        mSecondaryDetails = secondaryDetails;
        mTermsLink = termsLink;
        mTermsStr = termsStr;
        mImageUrl = imageUrl;
        // May be null; callers unboxing it into an int would throw.
        mId = id;
        mColor = color;
    }

    /**
     * @return color
     */
    @JsonProperty("color")
    public String getColor() {
        return mColor;
    }

    /**
     * @return header text
     */
    @JsonProperty("header")
    public String getHeader() {
        return mHeader;
    }

    /**
     * @return id
     */
    @JsonProperty("id")
    public Integer getId() {
        return mId;
    }

    /**
     * @return image url
     */
    @JsonProperty("image_url")
    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * @return main details
     */
    @JsonProperty("main_details")
    public String getMainDetails() {
        return mMainDetails;
    }

    /**
     * @return formatted price
     */
    @JsonProperty("formatted_price")
    public String getPrice() {
        return mPrice;
    }

    /**
     * @return secondary details
     */
    @JsonProperty("secondary_details")
    public String getSecondaryDetails() {
        return mSecondaryDetails;
    }

    /**
     * @return sub header
     */
    @JsonProperty("extended_sub_header")
    public String getSubHeader() {
        return mSubHeader;
    }

    /**
     * @return terms link
     */
    @JsonProperty("terms_url")
    public String getTermsLink() {
        return mTermsLink;
    }

    /**
     * @return terms str
     */
    @JsonProperty("terms_string")
    public String getTermsStr() {
        return mTermsStr;
    }

    /**
     * @return is include tax
     */
    @JsonProperty("includes_tax")
    public boolean isIncludeTax() {
        return mIncludeTax;
    }
}
