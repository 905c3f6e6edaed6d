/*
 * Pairs each large support-action icon with an Android drawable and the icon name the server
 * sends. Jackson reads the name through forValue and writes it through getIconName, while display
 * code takes the drawable from getIconResId. Only the name takes part in matching.
 */
package via.rider.frontend.entity.support.enums.icons;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

import ridewithvia.mts.maricopamet.R;

public enum SupportActionBigIcon implements Serializable
{
  ACCIDENT(R.drawable.ic_support_list_accident, "sc_action_accident"),
  LOST_ITEM(R.drawable.ic_support_list_lost_item, "sc_action_lost_item"),
  CANCEL_NO_SHOW_FEE(R.drawable.ic_support_list_cancel_no_show_fee, "sc_action_cancel_no_show"),
  FAQ(R.drawable.ic_support_list_faq, "sc_action_faq");

  /**
   * Wire identifier; it is both the lookup key in forValue and the serialized form.
   */
  private String mIconName;
  private int mIconResId;

  SupportActionBigIcon(@DrawableRes int iconResId, @NonNull String iconName)
  {
    this.mIconResId = iconResId;
    this.mIconName = iconName;
  }

  /**
   * Exact, case-sensitive comparison tried in constant order. Unmatched or null names fall back to
   * ACCIDENT, so "sc_action_FAQ" shows the accident drawable rather than failing.
   */
  @JsonCreator
  public static SupportActionBigIcon forValue(String iconName)
  {
    if (ACCIDENT.isSameIcon(iconName))
    {
      return ACCIDENT;
    }
    else if (LOST_ITEM.isSameIcon(iconName))
    {
      return LOST_ITEM;
    }
    else if (CANCEL_NO_SHOW_FEE.isSameIcon(iconName))
    {
      return CANCEL_NO_SHOW_FEE;
    }
    else if (FAQ.isSameIcon(iconName))
    {
      return FAQ;
    }
    else
    {
      return ACCIDENT;
    }
  }

  private boolean isSameIcon(String iconName)
  {
    return this.mIconName.equals(iconName);
  }

  @JsonValue
  public String getIconName()
  {
    return this.mIconName;
  }

  /**
   * Plain drawable id for the UI; it is not part of the JSON form.
   */
  public int getIconResId()
  {
    return this.mIconResId;
  }
}
