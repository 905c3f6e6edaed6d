/*
 * Represents one entry of a menu read from JSON, with a label, a type, icon addresses, a tint flag
 * and an optional action. Jackson builds it through the constructor, which normalizes the tint
 * flag, and callers choose which icon to fetch through getIconUrlToDownload.
 */
package via.rider.frontend.entity.rider.dynamicmenu;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MenuItem implements Serializable {
    private String label;
    private String type;
    private Boolean tintable;
    private String iconUrl;
    private ActionData actionData;
    private String newIconUrl;

    @JsonCreator
    public MenuItem(@JsonProperty(value = "label") String label,
                    @JsonProperty(value = "type") String type,
                    @JsonProperty(value = "is_icon_url_tintable") Boolean isTintable,
                    @JsonProperty(value = "icon_url") String iconUrl,
                    @JsonProperty(value = "new_icon_url") String newIconUrl,
                    @JsonProperty(value = "action_data") ActionData actionData) {
        this.label = label;
        this.type = type;
        // A missing or null JSON value becomes false, so the field is never null afterwards and
        // unboxing in isTintable cannot throw.
        this.tintable = isTintable != null ? isTintable : false;
        this.iconUrl = iconUrl;
        this.actionData = actionData;
        this.newIconUrl = newIconUrl;
    }

    public ActionData getActionData() {
        return actionData;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Prefers the newer icon address when it is neither null nor empty and falls back to the older
     * one otherwise; for example, a new URL of "" with an icon URL of "a.png" yields "a.png",
     * while a new URL of "b.png" is returned as is.
     */
    public String getIconUrlToDownload() {
        return !TextUtils.isEmpty(getNewIconUrl()) ? getNewIconUrl() : getIconUrl();
    }

    public String getLabel() {
        return label;
    }

    public String getNewIconUrl() {
        return newIconUrl;
    }

    public String getType() {
        return type;
    }

    public boolean isTintable() {
        return tintable;
    }

    @Override
    public String toString() {
        return "MenuItem{" +
                "label='" + label + '\'' +
                ", type='" + type + '\'' +
                ", tintable=" + tintable +
                ", iconUrl='" + iconUrl + '\'' +
                ", newIconUrl='" + newIconUrl + '\'' +
                ", actionData=" + actionData +
                '}';
    }
}
