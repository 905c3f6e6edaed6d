/*
 * Decides whether the concessions menu entry appears, its title, and the titles of the page it
 * opens, all parsed from JSON. Java serialization of this object also needs the nested titles
 * class to be Serializable, which it is.
 */
package via.rider.frontend.entity.rider.concessions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GetAccountConcessionsSettings implements Serializable {

    @JsonProperty("menu_title")
    String menuTitle;

    /**
     * False when the key is missing, by Jackson's default for primitives.
     */
    @JsonProperty("should_show")
    private final boolean shouldShow;

    @JsonProperty("form_data")
    public ConcessionActivityTitles concessionActivityTitles;

    @JsonCreator
    public GetAccountConcessionsSettings(@JsonProperty("should_show") boolean shouldShow,
                                         @JsonProperty("menu_title") String menuTitle,
                                         @JsonProperty("form_data") ConcessionActivityTitles concessionActivityTitles) {
        this.shouldShow = shouldShow;
        this.menuTitle = menuTitle;
        this.concessionActivityTitles = concessionActivityTitles;
    }

   @JsonProperty("menu_title")
    public String getMenuTitle() {
        return menuTitle;
    }

    @JsonProperty("should_show")
    public boolean isShouldShow() {
        return shouldShow;
    }
}
