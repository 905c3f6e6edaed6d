/*
 * An event describing an address selection through a favorite, the user's typed text, a favorite
 * id and several selection flags, all fixed at construction. Only the favorite and the isSelected
 * flag have getters, and the remaining values appear only in toString.
 */
package via.rider.eventbus.event;

import via.rider.model.SerializableFavorite;

public class SuggestedAddressEvent {

    private boolean isSelected;
    private SerializableFavorite favorite;
    private String userInputAddress;
    private boolean isSelectedFav;
    private int selectedFavId;
    private boolean isSelectedSuggestion;
    private boolean isManuallySelected;
    private final boolean isAirportSelected;

    /**
     * The argument order is selectedFavId, isSelectedFav, isSelectedSuggestion, then isSelected;
     * swapping two adjacent booleans still compiles, so callers must keep this order exactly.
     */
    public SuggestedAddressEvent(SerializableFavorite favorite, int selectedFavId,
                                 boolean isSelectedFav, boolean isSelectedSuggestion,
                                 boolean isSelected, String userInputAddress,
                                 boolean isManuallySelected, boolean isAirportSelected){
        this.favorite = favorite;
        this.selectedFavId = selectedFavId;
        this.isSelectedFav = isSelectedFav;
        this.isSelected = isSelected;
        this.isSelectedSuggestion = isSelectedSuggestion;
        this.userInputAddress = userInputAddress;
        this.isManuallySelected = isManuallySelected;
        this.isAirportSelected = isAirportSelected;
    }

    public SerializableFavorite getFavorite() {
        return favorite;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public String toString() {
        // The favorite is labelled "address" and isSelected is labelled "selected" in this output.
        return "SuggestedAddressEvent{" +
                "address=" + favorite +
                ", selectedFavId=" + selectedFavId +
                ", isSelectedFav=" + isSelectedFav +
                ", selected=" + isSelected +
                ", isSelectedSuggestion=" + isSelectedSuggestion +
                ", userInputAddress='" + userInputAddress + '\'' +
                ", isManuallySelected=" + isManuallySelected +
                ", isAirportSelected=" + isAirportSelected +
                '}';
    }
}
