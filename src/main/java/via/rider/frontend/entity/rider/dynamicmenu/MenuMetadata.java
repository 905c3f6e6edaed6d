/*
 * Wraps a menu read from JSON together with the city and version it belongs to; the MenuItem list
 * is kept exactly as given, and the whole object can be Java-serialized.
 */
package via.rider.frontend.entity.rider.dynamicmenu;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class MenuMetadata implements Serializable {
    private final Long cityId;
    private final Long version;
    private List<MenuItem> menuItems;

    public MenuMetadata(@JsonProperty(value = "city_id") Long cityId,
                        @JsonProperty(value = "version") Long version,
                        @JsonProperty("menu_items") List<MenuItem> menuItems) {
        this.cityId = cityId;
        this.version = version;
        this.menuItems = menuItems;
    }

    public Long getCityId() {
        return cityId;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public Long getVersion() {
        return version;
    }

    /**
     * Requires both the city and the version to be present and the version to be non-negative, so
     * version 0 passes and -1 fails; the item list is not checked and may be null or empty.
     */
    public boolean isValid() {
        return cityId != null && version != null && version >= 0;
    }

    @Override
    public String toString() {
        return "MenuMetadata{" +
                "cityId='" + cityId + '\'' +
                ", version='" + version + '\'' +
                ", menuItems=" + menuItems +
                '}';
    }
}
