package via.rider.frontend.entity.support.enums.icons;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * Each constant pairs the drawable id returned by getIconResId with the icon name that Jackson
 * writes and reads.
 */
public enum SupportActionBigIcon implements Serializable
{
  ACCIDENT(2131231976, "sc_action_accident"),
  LOST_ITEM(2131231999, "sc_action_lost_item"),
  CANCEL_NO_SHOW_FEE(2131232001, "sc_action_cancel_no_show"),
  FAQ(2131231983, "sc_action_faq");

  private String mIconName;
  private int mIconResId;

  SupportActionBigIcon(@DrawableRes int iconResId, @NonNull String iconName)
  {
    this.mIconResId = iconResId;
    this.mIconName = iconName;
  }

  /**
   * The match on the icon name is exact. An unknown or null name falls back to ACCIDENT, so a new
   * server icon shows the accident art until a constant is added here.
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

  public int getIconResId()
  {
    return this.mIconResId;
  }
}
