/*
 * Pairs each support-list row icon with an Android drawable and the server's icon name. Jackson
 * reads the name through forValue and writes it through getIconName, and display code uses
 * getIconResId. Several drawables are shared with SupportActionBigIcon, but under different names:
 * LOST_ITEM here is "sc_spyglass", not "sc_action_lost_item".
 */
package via.rider.frontend.entity.support.enums.icons;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

import ridewithvia.mts.maricopamet.R;

public enum SupportActionsListIcon implements Serializable
{
  LOST_ITEM(R.drawable.ic_support_list_lost_item, "sc_spyglass"),
  CANCEL_NO_SHOW_FEE(R.drawable.ic_support_list_cancel_no_show_fee, "sc_cancel"),
  ACCIDENT(R.drawable.ic_support_list_accident, "sc_explosion"),
  FAQ(R.drawable.ic_support_list_faq, "sc_question_mark"),
  EMAIL(R.drawable.ic_support_list_email, "sc_email"),
  SHARE(R.drawable.ic_support_list_share, "sc_share_experience"),
  FAILED_PICKUP(R.drawable.ic_support_list_missed_pickup, "sc_failed_pickup"),
  /**
   * Catch-all constant that forValue returns for any unrecognized name.
   */
  DEFAULT(R.drawable.ic_support_list_default, "sc_generic");

  private String mIconName;
  private int mIconResId;

  SupportActionsListIcon(@DrawableRes int iconResId, @NonNull String iconName)
  {
    this.mIconResId = iconResId;
    this.mIconName = iconName;
  }

  /**
   * Tests the constants in a fixed order with an exact, case-sensitive match; EMAIL is checked
   * before FAQ, which changes nothing because all names are distinct. An unmatched or null name
   * yields DEFAULT, so "sc_Email" shows the generic drawable.
   */
  @JsonCreator
  public static SupportActionsListIcon forValue(String iconName)
  {
    if (LOST_ITEM.isSameIcon(iconName))
    {
      return LOST_ITEM;
    }
    else if (CANCEL_NO_SHOW_FEE.isSameIcon(iconName))
    {
      return CANCEL_NO_SHOW_FEE;
    }
    else if (ACCIDENT.isSameIcon(iconName))
    {
      return ACCIDENT;
    }
    else if (EMAIL.isSameIcon(iconName))
    {
      return EMAIL;
    }
    else if (FAQ.isSameIcon(iconName))
    {
      return FAQ;
    }
    else if (SHARE.isSameIcon(iconName))
    {
      return SHARE;
    }
    else if (FAILED_PICKUP.isSameIcon(iconName))
    {
      return FAILED_PICKUP;
    }
    else
    {
      return DEFAULT;
    }
  }

  /**
   * Despite the parameter name, the argument is compared with the icon name stored for this
   * constant.
   */
  private boolean isSameIcon(String serverActionName)
  {
    return this.mIconName.equals(serverActionName);
  }

  @JsonValue
  public String getIconName()
  {
    return this.mIconName;
  }

  /**
   * Drawable id for the list row; it is not part of the JSON form.
   */
  public int getIconResId()
  {
    return this.mIconResId;
  }
}
