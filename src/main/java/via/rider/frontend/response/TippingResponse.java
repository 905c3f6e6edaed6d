/*
 * Describes the tip choices offered for a ride: plain string options, richer TipOption entries, an
 * optional manual TipOption, display text and title, the driver photo URL, the currency, a chosen
 * index and a pre-selected flag. The constructor stores every value and then marks the manual
 * option as custom in place, so any non-null result of getManualTippingObject carries that flag.
 * When writing, chosen_index and manual_tipping_object are left out if they are null.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.TipOption;
import via.rider.infra.frontend.response.BaseResponse;

public class TippingResponse extends BaseResponse {

    private final List<String> tippingOptions;
    private final String text;

    /**
     * Boxed, so it is null when chosen_index is absent. Because of NON_NULL, a null value is not
     * written out at all, rather than written as null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("chosen_index")
    private final Integer chosenIndex;

    private final String mTitle;

    private final List<TipOption> mTippingObjects;

    /**
     * A primitive, so a missing pre_selected key reads as false.
     */
    private boolean mPreSelected;

    private final String mDriverPhotoUrl;

    private final String mCurrency;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("manual_tipping_object")
    private final TipOption mManualTippingObject;


    @JsonCreator
    public TippingResponse(@JsonProperty("uuid") String requestUUID,
                           @JsonProperty("tipping_options") List<String> tippingOptions,
                           @JsonProperty("text") String text,
                           @JsonProperty("chosen_index") Integer chosenIndex,
                           @JsonProperty("title") String title,
                           @JsonProperty("tipping_objects") List<TipOption> tippingObjects,
                           @JsonProperty("pre_selected") boolean preSelected,
                           @JsonProperty("driver_photo_url") String driverPhotoUrl,
                           @JsonProperty("currency") String currency,
                           @JsonProperty("manual_tipping_object") TipOption manualTippingObject) {
        super(requestUUID);
        this.tippingOptions = tippingOptions;
        this.text = text;
        this.chosenIndex = chosenIndex;
        this.mTitle = title;
        this.mTippingObjects = tippingObjects;
        this.mPreSelected = preSelected;
        this.mDriverPhotoUrl = driverPhotoUrl;
        this.mCurrency = currency;
        this.mManualTippingObject = manualTippingObject;

        // Sets the custom flag on the same instance that was just stored in mManualTippingObject,
        // so the change is seen through the getter. This step is skipped when the key is absent.
        if (manualTippingObject != null) {
            manualTippingObject.setCustom(true);
        }
    }


    /**
     * May return null; nothing here checks it against the size of either options list.
     */
    @JsonProperty("chosen_index")
    public Integer getChosenIndex() {
        return chosenIndex;
    }


    @JsonProperty("currency")
    public String getCurrency() {
        return mCurrency;
    }

    @JsonProperty("driver_photo_url")
    public String getDriverPhotoUrl() {
        return mDriverPhotoUrl;
    }

    @JsonProperty("manual_tipping_object")
    public TipOption getManualTippingObject() {
        return mManualTippingObject;
    }

    @JsonProperty("text")
    public String getText() {
        return text;
    }


    @JsonProperty("tipping_objects")
    public List<TipOption> getTippingObjects() {
        return mTippingObjects;
    }

    @JsonProperty("tipping_options")
    public List<String> getTippingOptions() {
        return tippingOptions;
    }


    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }


    /**
     * The explicit key keeps the JSON name pre_selected instead of the name Jackson would derive
     * from an is-prefixed getter.
     */
    @JsonProperty("pre_selected")
    public boolean isPreSelected() {
        return mPreSelected;
    }
}
