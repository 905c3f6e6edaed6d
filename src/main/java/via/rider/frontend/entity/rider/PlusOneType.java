/*
 * Describes one selectable extra-passenger or item type with an id, a current count, optional
 * maximum and minimum counts, display texts and an is_item flag. Jackson builds it through the
 * creator, and the getters write it back under the same keys. The current count is the only value
 * with a setter, and it takes part in equals and hashCode. clone lets a caller change that count
 * on a copy instead of the shared instance.
 */
package via.rider.frontend.entity.rider;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PlusOneType implements Cloneable, Serializable {

    @JsonProperty("id")
    private long mId;
    @JsonProperty("current_passengers_count")
    private int mCurrentPassengersCount;
    /**
     * Nullable, so a missing maximum stays null and the NON_NULL rule leaves the key out when
     * writing.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("maximum_passengers_count")
    private Integer mMaxPassengersCount;
    /**
     * Nullable like the maximum, but getMinPassengersCount replaces null with 0 when read.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("minimum_passengers_count")
    private Integer mMinPassengersCount;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("subtitle")
    private String mSubtitle;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("title")
    private String mTitle;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("icon")
    private String mIcon;

    @JsonProperty("is_item")
    private boolean mIsItem;

    @JsonCreator
    public PlusOneType(@JsonProperty("id") long id,
                        @JsonProperty("current_passengers_count")int currentPassengersCount,
                        @JsonProperty("maximum_passengers_count")Integer maxPassengersCount,
                        @JsonProperty("minimum_passengers_count")Integer minPassengersCount,
                        @JsonProperty("subtitle")String subtitle,
                        @JsonProperty("title")String title,
                        @JsonProperty("icon")String icon,
                        @JsonProperty("is_item") boolean isItem) {

        this.mId = id;
        this.mCurrentPassengersCount = currentPassengersCount;
        this.mMaxPassengersCount = maxPassengersCount;
        this.mMinPassengersCount = minPassengersCount;
        this.mSubtitle = subtitle;
        this.mTitle = title;
        this.mIcon = icon;
        this.mIsItem = isItem;
    }

    /**
     * Compares every field, using a null-safe check for each reference field. The getClass test
     * makes a subclass instance never equal to a PlusOneType. The raw minimum field is compared
     * rather than the getter, so a null minimum and a minimum of 0 are unequal even though both
     * report 0.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PlusOneType other = (PlusOneType) obj;
        if (mId != other.mId)
            return false;
        if (mCurrentPassengersCount != other.mCurrentPassengersCount)
            return false;
        // Two nulls count as equal; null against a value returns false before equals is ever
        // called on null.
        if (mMaxPassengersCount == null) {
            if (other.mMaxPassengersCount != null)
                return false;
        } else if (!mMaxPassengersCount.equals(other.mMaxPassengersCount))
            return false;
        if (mMinPassengersCount == null) {
            if (other.mMinPassengersCount != null)
                return false;
        } else if (!mMinPassengersCount.equals(other.mMinPassengersCount))
            return false;
        if (mSubtitle == null) {
            if (other.mSubtitle != null)
                return false;
        } else if (!mSubtitle.equals(other.mSubtitle))
            return false;
        if (mTitle == null) {
            if (other.mTitle != null)
                return false;
        } else if (!mTitle.equals(other.mTitle))
            return false;
        if (mIcon == null) {
            if (other.mIcon != null)
                return false;
        } else if (!mIcon.equals(other.mIcon))
            return false;
        return mIsItem == other.mIsItem;
    }

    @JsonProperty("current_passengers_count")
    public int getCurrentPassengersCount() {
        return mCurrentPassengersCount;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("icon")
    public String getIcon() {
        return mIcon;
    }

    @JsonProperty("id")
    public long getId() {
        return mId;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("maximum_passengers_count")
    public Integer getMaxPassengersCount() {
        return mMaxPassengersCount;
    }

    @JsonProperty("minimum_passengers_count")
    public Integer getMinPassengersCount() {
        // Turns a missing minimum into 0. Because 0 is not null, the NON_NULL rule does not drop
        // it, and the value is written as 0.
        return mMinPassengersCount != null ? mMinPassengersCount : 0;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("subtitle")
    public String getSubtitle() {
        return mSubtitle;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }

    /**
     * Combines the same fields that equals compares, so equal objects get equal hashes. With id 5
     * and current count 2, result goes 1, then 31·1+5=36, then 31·36+2=1118 before the nullable
     * fields are mixed in. Later multiplications can overflow int, and only the wrapped value is
     * used.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into 32 bits by XORing its high half onto its low half.
        result = prime * result + (int) (mId ^ (mId >>> 32));
        result = prime * result + mCurrentPassengersCount;
        result = prime * result + ((mMaxPassengersCount == null) ? 0 : mMaxPassengersCount.hashCode());
        result = prime * result + ((mMinPassengersCount == null) ? 0 : mMinPassengersCount.hashCode());
        result = prime * result + ((mSubtitle == null) ? 0 : mSubtitle.hashCode());
        result = prime * result + ((mTitle == null) ? 0 : mTitle.hashCode());
        result = prime * result + ((mIcon == null) ? 0 : mIcon.hashCode());
        // Uses the same two constants that Boolean.hashCode returns for true and false.
        result = prime * result + (mIsItem ? 1231 : 1237);
        return result;
    }

    @JsonProperty("is_item")
    public boolean isItem() {
        return mIsItem;
    }


    /**
     * Changing the count changes equals and hashCode, so an instance must not be changed while it
     * is stored in a hash-based set or used as a map key.
     */
    public void setCurrentPassengersCount(int currentPassengersCount) {
        this.mCurrentPassengersCount = currentPassengersCount;
    }


    @Override
    public String toString() {
        return "PlusOneType{" +
                "mId=" + mId +
                ", mCurrentPassengersCount=" + mCurrentPassengersCount +
                ", mMaxPassengersCount=" + mMaxPassengersCount +
                ", mMinPassengersCount=" + mMinPassengersCount +
                ", mSubtitle='" + mSubtitle + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mIcon='" + mIcon + '\'' +
                ", mIsItem=" + mIsItem +
                '}';
    }

    @NonNull
    @Override
    public PlusOneType clone() {
        // Builds a new instance from the current field values; the Integer and String fields are
        // immutable, so sharing them between copies is harmless.
        return  new PlusOneType(mId, mCurrentPassengersCount, mMaxPassengersCount, mMinPassengersCount,
                                    mSubtitle, mTitle, mIcon, mIsItem);
    }
}
