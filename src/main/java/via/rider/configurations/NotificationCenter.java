/*
 * Holds notification-center background settings: two icon names kept as text and an alignment rule
 * value, all set once through the Jackson constructor.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NotificationCenter implements Serializable {

    /**
     * Icon names are stored unresolved; looking them up is left to callers.
     */
    private final String iconNameItemBg;
    private final String iconNameBg;
    /**
     * A primitive int, so a missing key reads as 0; this class gives no meaning to particular
     * values.
     */
    private final int itemBgAlignRule;

    @JsonCreator
    public NotificationCenter(@JsonProperty("icon_name_item_bg") String iconNameItemBg,
                              @JsonProperty("icon_name_bg") String iconNameBg,
                              @JsonProperty("item_bg_align_rule") int itemBgAlignRule) {
        this.iconNameItemBg = iconNameItemBg;
        this.iconNameBg = iconNameBg;
        this.itemBgAlignRule = itemBgAlignRule;
    }

    @JsonProperty("icon_name_bg")
    public String getIconNameBg() {
        return iconNameBg;
    }

    @JsonProperty("icon_name_item_bg")
    public String getIconNameItemBg() {
        return iconNameItemBg;
    }

    @JsonProperty("item_bg_align_rule")
    public int getItemBgAlignRule() {
        return itemBgAlignRule;
    }

}
