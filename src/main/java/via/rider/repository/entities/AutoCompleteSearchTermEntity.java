/*
 * Persists a search term as a Room row keyed by the term itself, along with an integer
 * address-type code, so each distinct term occupies a single row.
 */
package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class AutoCompleteSearchTermEntity {

    //region Class Data
    @PrimaryKey
    @NonNull
    private String searchTerm;
    /**
     * Stored as a raw int, with no conversion or range check in this class.
     */
    private int autoCompleteAddressType;
    // endregion

    //region Constructors
    public AutoCompleteSearchTermEntity(@NonNull String searchTerm, int autoCompleteAddressType) {
        this.searchTerm = searchTerm;
        this.autoCompleteAddressType = autoCompleteAddressType;
    }
    //endregion

    // region Accessors
    public int getAutoCompleteAddressType() {
        return autoCompleteAddressType;
    }

    public String getSearchTerm() {
        return searchTerm;
    }
    // endregion

    // region Modifiers
    public void setAutoCompleteAddressType(int autoCompleteAddressType) {
        this.autoCompleteAddressType = autoCompleteAddressType;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }
    // endregion

}
