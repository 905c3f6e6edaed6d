/*
 * Gives each trip-support action two drawables and a server name. forValue maps the name to a
 * constant, and getIconResId and getLogoIconResId supply the images. No getter exposes the server
 * name.
 */
package via.rider.frontend.entity.support.enums.icons.trip;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;

import ridewithvia.mts.maricopamet.R;

public enum TripSupportActionIcon
{
  CallDriver(R.drawable.ic_trip_support_action_call, R.drawable.ic_phone, "ts_action_call_driver"),
  Chat(R.drawable.ic_trip_support_action_chat, R.drawable.ic_contact, "ts_action_chat"),
  FAQ(R.drawable.ic_trip_support_action_faq, R.drawable.ic_faq, "ts_action_faq"),
  Web(R.drawable.ic_trip_support_action_mail, R.drawable.ic_email_us, "ts_native_web"),
  /**
   * Shares its first drawable with FAQ; only the logo drawable tells the two apart.
   */
  HelpCenter(R.drawable.ic_trip_support_action_faq, R.drawable.ic_help_center, "ts_action_help_center");

  @DrawableRes
  private int mIconResId;
  /**
   * Second drawable, separate from mIconResId, so one action can carry both an icon and a logo
   * image.
   */
  private final int mLogoIconResId;
  private String mServerName;

  TripSupportActionIcon(@DrawableRes int iconResId, @DrawableRes int logoIconResId, @NonNull String serverName)
  {
    this.mIconResId = iconResId;
    this.mLogoIconResId = logoIconResId;
    this.mServerName = serverName;
  }

  /**
   * Exact, case-sensitive match tried in constant order. A name that matches nothing, including
   * null, returns HelpCenter, the same constant as an explicit "ts_action_help_center".
   */
  @JsonCreator
  public static TripSupportActionIcon forValue(String riverName)
  {
    if (CallDriver.isSameIcon(riverName))
    {
      return CallDriver;
    }
    else if (Chat.isSameIcon(riverName))
    {
      return Chat;
    }
    else if (FAQ.isSameIcon(riverName))
    {
      return FAQ;
    }
    else if (Web.isSameIcon(riverName))
    {
      return Web;
    }
    else if (HelpCenter.isSameIcon(riverName))
    {
      return HelpCenter;
    }
    else
    {
      return HelpCenter;
    }
  }

  private boolean isSameIcon(String serverName)
  {
    return this.mServerName.equals(serverName);
  }

  @DrawableRes
  public int getIconResId()
  {
    return this.mIconResId;
  }

  @DrawableRes
  public int getLogoIconResId()
  {
    return mLogoIconResId;
  }
}
