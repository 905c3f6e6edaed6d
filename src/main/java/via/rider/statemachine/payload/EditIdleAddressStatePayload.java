/*
 * Extends the idle payload with the text typed into the origin and destination address inputs, a
 * suggestion picked for adding to favorites, the address type being searched and a POI page index.
 * The selected origin and destination suggestions are not stored here. Their getters and setters
 * forward to the inherited CorePayload, so they share state with every other payload that holds
 * the same CorePayload object. The setters return this so calls can be chained.
 */
package via.rider.statemachine.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.jetbrains.annotations.NotNull;

import via.rider.model.AddressType;
import via.rider.model.SerializableSuggestion;

public class EditIdleAddressStatePayload extends IdleStatePayload {
    private String mOriginAddressInputText;
    private String mDestinationAddressInputText;
    private SerializableSuggestion mAddToFavoriteSuggestion;
    /**
     * Public fields are written directly by callers and have no setters. The toString output
     * includes searchAddressType but not poiPageIndex.
     */
    public AddressType searchAddressType;
    public int poiPageIndex;

    public EditIdleAddressStatePayload() {
    }

    public SerializableSuggestion getAddToFavoriteSuggestion() {
        return mAddToFavoriteSuggestion;
    }

    public String getDestinationAddressInputText() {
        return mDestinationAddressInputText;
    }

    public String getOriginAddressInputText() {
        return mOriginAddressInputText;
    }

    /**
     * JsonIgnore keeps this forwarded value out of this payload's own JSON. It is stored in the
     * CorePayload, which is written through getCorePayload.
     */
    @JsonIgnore
    public SerializableSuggestion getSelectedDestinationSuggestion() {
        return getCorePayload().getSelectedDestinationSuggestion();
    }

    @JsonIgnore
    public SerializableSuggestion getSelectedOriginSuggestion() {
        return getCorePayload().getSelectedOriginSuggestion();
    }

    public EditIdleAddressStatePayload setAddToFavoriteSuggestion(SerializableSuggestion addToFavoriteSuggestion) {
        this.mAddToFavoriteSuggestion = addToFavoriteSuggestion;
        return this;
    }

    public EditIdleAddressStatePayload setDestinationAddressInputText(String destinationAddressInputText) {
        this.mDestinationAddressInputText = destinationAddressInputText;
        return this;
    }

    public EditIdleAddressStatePayload setOriginAddressInputText(String originAddressInputText) {
        this.mOriginAddressInputText = originAddressInputText;
        return this;
    }

    /**
     * Writes into the CorePayload, so the core must be non-null. The no-argument constructor gets
     * one from IdleStatePayload's default constructor.
     */
    public EditIdleAddressStatePayload setSelectedDestinationSuggestion(SerializableSuggestion selectedDestinationSuggestion) {
        getCorePayload().setSelectedDestinationSuggestion(selectedDestinationSuggestion);
        return this;
    }

    public EditIdleAddressStatePayload setSelectedOriginSuggestion(SerializableSuggestion selectedOriginSuggestion) {
        getCorePayload().setSelectedOriginSuggestion(selectedOriginSuggestion);
        return this;
    }

    @Override
    @NotNull
    public String toString() {
        return "EditIdleAddressStatePayload{" +
                "mOriginAddressInputText='" + mOriginAddressInputText + '\'' +
                ", mDestinationAddressInputText='" + mDestinationAddressInputText + '\'' +
                ", searchAddressType='" + searchAddressType + '\'' +
                super.toString() +
                "'}";
    }

    @Deprecated
    public EditIdleAddressStatePayload(CorePayload corePayload) {
        super(corePayload);
    }

    /**
     * The source's CorePayload instance is shared by reference, not copied, so later edits through
     * either payload affect both. Apart from the core, only the in-zone flag is carried over.
     * Out-of-zone text, whitelist, deeplink and the flags start at their defaults.
     */
    public EditIdleAddressStatePayload(IdleStatePayload idleStatePayload) {
        super(idleStatePayload.getCorePayload());
        setInZone(idleStatePayload.isInZone());
    }
}
