/*
 * Describes one tip choice, read from JSON with its texts, a flat tip in cents and an optional
 * custom amount in cents. Unlike the other entities here it is mutable: setters let app code
 * change the texts, the custom amount and a custom flag that never comes from or goes to JSON.
 * Equality looks at subtext, subtitle, title and the flag, and hashing at the three texts alone,
 * so changing a text changes where the option sits in sets and maps.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class TipOption{

    @JsonProperty("custom_cents_amount")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer mCustomCentsAmount;
    @JsonProperty("back_button_title")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String mBackButtonTitle;
    /**
     * Not part of the JSON, so it is false after deserialization until setCustom is called.
     */
    @JsonIgnore
    private boolean mIsCustom;
    private String mSubtitle;
    private String mTitle;
    private String mSubtext;
    private Integer mFlatTipAmountCents;

    @JsonCreator
    public TipOption(@JsonProperty("subtext") String subtext,
                     @JsonProperty("subtitle") String subtitle,
                     @JsonProperty("title") String title,
                     @JsonProperty("custom_cents_amount") Integer customCentsAmount,
                     @JsonProperty("back_button_title") String backButtonTitle,
                     @JsonProperty("flat_tip_amount_cents") Integer flatTipAmountCents){
        mSubtext = subtext;
        mSubtitle = subtitle;
        mTitle = title;
        mCustomCentsAmount = customCentsAmount;
        mBackButtonTitle = backButtonTitle;
        mFlatTipAmountCents = flatTipAmountCents;
    }

    @Override
    @JsonIgnore
    public boolean equals(Object other){
        if (other == this) {
            return true;
        }

        if (!(other instanceof TipOption)) {
            return false;
        }

        TipOption otherTipOption = (TipOption) other;
        // Each text is checked non-null on this side before equals runs, so two distinct options
        // with a null subtext, subtitle or title are never equal; only the same instance is. For
        // example, two options with title "5%" but a null subtext compare false.
        return this.mIsCustom == otherTipOption.isCustom() &&
                this.mSubtext != null && this.mSubtext.equals(otherTipOption.getSubtext()) &&
                this.mSubtitle != null && this.mSubtitle.equals(otherTipOption.getSubtitle()) &&
                this.mTitle != null && this.mTitle.equals(otherTipOption.getTitle());
    }

    @JsonProperty("custom_cents_amount")
    public Integer getAmount() {
        return mCustomCentsAmount;
    }

    @JsonProperty("back_button_title")
    public String getBackButtonTitle() {
        return mBackButtonTitle;
    }

    @JsonProperty("flat_tip_amount_cents")
    public Integer getFlatTipAmountCents() {
        return mFlatTipAmountCents;
    }


    @JsonProperty("subtext")
    public String getSubtext() {
        return mSubtext;
    }

    @JsonProperty("subtitle")
    public String getSubtitle() {
        return mSubtitle;
    }

    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }


    /**
     * Hashes subtext, subtitle and title, which equals also compares, so equal options get equal
     * hashes.
     */
    @Override
    @JsonIgnore
    public int hashCode(){
        return Arrays.hashCode(new Object[] {mSubtext, mSubtitle, mTitle});
    }

    @JsonIgnore
    public boolean isCustom() {
        return mIsCustom;
    }

    /**
     * Changes the custom amount, which is not part of equals or hashCode.
     */
    @JsonProperty("custom_cents_amount")
    public void setAmount(Integer amount) {
        mCustomCentsAmount = amount;
    }

    @JsonIgnore
    public void setBackButtonTitle(String backButtonTitle) {
        mBackButtonTitle = backButtonTitle;
    }

    @JsonIgnore
    public void setCustom(boolean custom) {
        mIsCustom = custom;
    }

    /**
     * Changing subtext, subtitle or title while the option is in a hash-based set or is a map key
     * leaves it under its old hash, so remove it first and add it back afterwards.
     */
    @JsonIgnore
    public void setSubtext(String subtext) {
        mSubtext = subtext;
    }

    @JsonIgnore
    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    @JsonIgnore
    public void setTitle(String title) {
        mTitle = title;
    }
}
