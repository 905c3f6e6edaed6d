/*
 * Bundles four icon-name strings and two boolean switches used when setting pickup and dropoff.
 * Jackson assigns all of them once through the annotated constructor, and the getters return them
 * unchanged.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SetPickupDropoff implements Serializable {
    /**
     * The getters for this field and the next drop the BG suffix from their names, yet they still
     * return the values read from icon_name_set_pu and icon_name_set_do.
     */
    private final String iconNameSetPickupBG;
    private final String iconNameSetDropoffBG;
    private final String iconNameOOZ;
    private final String iconNameReassigning;
    private final boolean allowPaxChangeOutOfPolygon;
    private final boolean autoOpenSearchBarForDo;

    /**
     * String keys missing from the JSON arrive as null and boolean keys as false, so any of the
     * four icon names can be null.
     */
    @JsonCreator
    public SetPickupDropoff(@JsonProperty("icon_name_set_pu") String iconNameSetPickupBG,
                            @JsonProperty("icon_name_set_do") String iconNameSetDropoffBG,
                            @JsonProperty("icon_name_ooz") String iconNameOOZ,
                            @JsonProperty("icon_name_reassigning") String iconNameReassigning,
                            @JsonProperty("allow_pax_change_out_of_polygon") boolean allowPaxChangeOutOfPolygon,
                            @JsonProperty("auto_open_search_bar_for_do") boolean autoOpenSearchBarForDo) {
        this.iconNameSetPickupBG = iconNameSetPickupBG;
        this.iconNameSetDropoffBG = iconNameSetDropoffBG;
        this.iconNameOOZ = iconNameOOZ;
        this.iconNameReassigning = iconNameReassigning;
        this.allowPaxChangeOutOfPolygon = allowPaxChangeOutOfPolygon;
        this.autoOpenSearchBarForDo = autoOpenSearchBarForDo;
    }

    /**
     * Serialized under the same key the constructor reads, as every getter in this class is, so
     * written JSON carries back the same values.
     */
    @JsonProperty("allow_pax_change_out_of_polygon")
    public boolean allowPaxChangeOutOfPolygon() {
        return allowPaxChangeOutOfPolygon;
    }

    @JsonProperty("auto_open_search_bar_for_do")
    public boolean autoOpenSearchBarForDo() {
        return autoOpenSearchBarForDo;
    }

    @JsonProperty("icon_name_ooz")
    public String getIconNameOOZ() {
        return iconNameOOZ;
    }

    @JsonProperty("icon_name_reassigning")
    public String getIconNameReassigning() {
        return iconNameReassigning;
    }

    @JsonProperty("icon_name_set_do")
    public String getIconNameSetDropoff() {
        return iconNameSetDropoffBG;
    }

    @JsonProperty("icon_name_set_pu")
    public String getIconNameSetPickup() {
        return iconNameSetPickupBG;
    }
}
