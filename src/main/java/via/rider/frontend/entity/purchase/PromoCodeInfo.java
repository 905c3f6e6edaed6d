/*
 * Holds a single menu_name string from JSON, set once in the constructor and returned unchanged; a
 * missing key leaves it null.
 */
package via.rider.frontend.entity.purchase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PromoCodeInfo implements Serializable {

    private final String menuName;

    @JsonCreator
    public PromoCodeInfo(@JsonProperty("menu_name") String menuName) {
        this.menuName = menuName;
    }

    @JsonProperty("menu_name")
    public String getMenuName() {
        return menuName;
    }
}
