/*
 * Describes one entry in a list of support actions: its id, title, list icon, an icon id string
 * and the nested SupportActionInfo that says what selecting it does. Jackson fills it through the
 * creator, and getEmail reaches two levels down into that nested data.
 */
package via.rider.frontend.entity.support;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.support.enums.icons.SupportActionsListIcon;

public class SupportAction implements Serializable {
    private String mActionId;

    private String mItemTitle;

    private SupportActionsListIcon mIcon;

    private SupportActionInfo mAction;

    /**
     * Kept as a raw string, separate from the typed list icon held in mIcon.
     */
    private String mActionIconId;

    @JsonCreator
    public SupportAction(@JsonProperty("action_id") String actionId, @JsonProperty("list_item_title") String itemTitle,
                         @JsonProperty("icon_id") SupportActionsListIcon supportActionsListIcon,
                         @JsonProperty("action") SupportActionInfo supportActionInfo,
                         @JsonProperty("action_icon_id") String actionIconId) {

        mActionId = actionId;
        mItemTitle = itemTitle;
        mIcon = supportActionsListIcon;
        mAction = supportActionInfo;
        mActionIconId = actionIconId;
    }

    @JsonProperty("action_icon_id")
    public String getActionIconId() {
        return mActionIconId;
    }

    @JsonProperty("action_id")
    public String getActionId() {
        return mActionId;
    }

    @JsonProperty("action")
    public SupportActionInfo getActionInfo() {
        return mAction;
    }

    /**
     * Walks from the action to its parameters to the email. A null action or null parameters
     * raises NullPointerException, which is caught so the method returns null, the same result as
     * when the email itself is absent.
     */
    @Nullable
    public String getEmail() {
        try {
            return getActionInfo().getActionParameters().getSupportEmail();
        } catch (NullPointerException e) {
            return null;
        }
    }


    @JsonProperty("icon_id")
    public SupportActionsListIcon getIcon() {
        return mIcon;
    }

    @JsonProperty("list_item_title")
    public String getItemTitle() {
        return mItemTitle;
    }


}
