package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.rider.PlusOneType;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Carries two separate lists from one payload: passenger types under "plus_one_types" and item
 * types under "plus_one_types_items".
 */
public class GetPassengersTypesResponse extends BaseResponse {

    private final String mConfirmationButtonTitle;
    private final String mTitle;

    /**
     * Primitive ints, so a missing count in the JSON becomes 0 rather than null; callers cannot
     * tell "absent" from "zero".
     */
    private final int mMaximumTotalPassengersCount;
    private final int mMaximumTotalItemsCount;

    private final List<PlusOneType> mPlusOneTypes;
    private final List<PlusOneType> mPlusOneTypeItems;

    /**
     * {@link GetPassengersTypesResponse} constructor.
     *
     * @param requestId requestId uniquely identify a request
     * @param confirmationButtonTitle confirmation button title
     * @param title plus one title
     * @param maximumTotalPassengers maximum total passengers count
     * @param maximumTotalItems maximum total items count
     * @param plusOneTypes optional plus one types
     * @param plusOneTypeItems optional plus one type items
     */
    @JsonCreator
    public GetPassengersTypesResponse(
        @JsonProperty("uuid") String requestId,
        @JsonProperty("confirmation_button_title") String confirmationButtonTitle,
        @JsonProperty("title") String title,
        @JsonProperty("maximum_total_passengers_count") int maximumTotalPassengers,
        @JsonProperty("maximum_total_items_count") int maximumTotalItems,
        @JsonProperty("plus_one_types") List<PlusOneType> plusOneTypes,
        @JsonProperty("plus_one_types_items") List<PlusOneType> plusOneTypeItems) {

        super(requestId);
        mConfirmationButtonTitle = confirmationButtonTitle;
        mTitle = title;
        mMaximumTotalPassengersCount = maximumTotalPassengers;
        mMaximumTotalItemsCount = maximumTotalItems;
        // The lists are stored as given, not copied, and may be null if the keys are absent.
        mPlusOneTypes = plusOneTypes;
        mPlusOneTypeItems = plusOneTypeItems;
    }

    /**
     * @return confirmation button title
     */
    @JsonProperty("confirmation_button_title")
    public String getConfirmationButtonTitle() {
        return mConfirmationButtonTitle;
    }

    /**
     * @return maximum total items count
     */
    @JsonProperty("maximum_total_items_count")
    public int getMaximumTotalItemsCount() {
        return mMaximumTotalItemsCount;
    }

    /**
     * @return maximum total passengers count
     */
    @JsonProperty("maximum_total_passengers_count")
    public int getMaximumTotalPassengersCount() {
        return mMaximumTotalPassengersCount;
    }

    /**
     * @return plus one type items
     */
    @JsonProperty("plus_one_types_items")
    public List<PlusOneType> getPlusOneTypeItems() {
        return mPlusOneTypeItems;
    }

    /**
     * @return plus one type passengers
     */
    @JsonProperty("plus_one_types")
    public List<PlusOneType> getPlusOneTypePassengers() {
        // Returns the "plus_one_types" list; the getter name differs from the field and from the
        // JSON key.
        return mPlusOneTypes;
    }

    /**
     * @return plus one title
     */
    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }
}
