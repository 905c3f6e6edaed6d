/*
 * Describes one entry in a trip-support action list: which action it is, its title, its parameters
 * and its icons. Jackson builds it through the creator constructor, where action_id passes through
 * TripSupportActionType.forValue and action_icon_id through TripSupportActionIcon.forValue.
 * Unrecognized strings in those two keys therefore become OpenHelpCenter and HelpCenter rather
 * than failing. The action parameters are nested in TripSupportActionInfo.
 */
package via.rider.frontend.entity.support.trip;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.support.enums.icons.trip.TripSupportActionIcon;
import via.rider.frontend.entity.support.enums.trip.TripSupportActionType;

public class TripSupportAction implements Serializable
{
  private TripSupportActionType mActionId;
  private String mItemTitle;
  private TripSupportActionInfo mAction;
  private TripSupportActionIcon mActionIcon;
  /**
   * Raw icon_id string kept as-is, separate from the enum-mapped mActionIcon.
   */
  private String mEmojiIcon;


  /**
   * The parameter names map JSON keys to arguments; a key absent from the input arrives as null.
   */
  @JsonCreator
  public TripSupportAction(@JsonProperty("action_id") TripSupportActionType actionId,
                           @JsonProperty("list_item_title") String itemTitle,
                           @JsonProperty("action") TripSupportActionInfo actionInfo,
                           @JsonProperty("action_icon_id") TripSupportActionIcon actionIcon,
                           @JsonProperty("icon_id") String emojiIcon)
  {
    this.mActionId = actionId;
    this.mItemTitle = itemTitle;
    this.mAction = actionInfo;
    this.mActionIcon = actionIcon;
    this.mEmojiIcon = emojiIcon;
  }

  @JsonProperty("action")
  public TripSupportActionInfo getAction()
  {
    return this.mAction;
  }

  /**
   * The getter name differs from the field, but the JSON key stays action_icon_id through the
   * annotation.
   */
  @JsonProperty("action_icon_id")
  public TripSupportActionIcon getActionIconId()
  {
    return this.mActionIcon;
  }

  @JsonProperty("action_id")
  public TripSupportActionType getActionId()
  {
    return this.mActionId;
  }

  @JsonProperty("icon_id")
  public String getEmojiIcon()
  {
    return this.mEmojiIcon;
  }

  @JsonProperty("list_item_title")
  public String getItemTitle()
  {
    return this.mItemTitle;
  }
}
