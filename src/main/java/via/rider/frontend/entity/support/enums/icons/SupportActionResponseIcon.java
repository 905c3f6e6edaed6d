/*
 * Pairs each support-response status icon with an Android drawable and the name the server sends.
 * forValue reads the name and getIconName writes it, while getIconResId supplies the image to
 * show.
 */
package via.rider.frontend.entity.support.enums.icons;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

import ridewithvia.mts.maricopamet.R;

public enum SupportActionResponseIcon implements Serializable
{
  CHECKMARK_SUBMITTED(R.drawable.ic_support_action_reviewing, "sc_action_response_checkmark"),
  CHECKMARK_APPROVED(R.drawable.ic_support_action_approved, "sc_action_response_checkmark_approved"),
  CHECKMARK_REJECTED(R.drawable.ic_support_action_rejected, "sc_action_response_checkmark_rejected");

  private String mIconName;
  private int mIconResId;

  SupportActionResponseIcon(@DrawableRes int iconResId, @NonNull String iconName)
  {
    this.mIconResId = iconResId;
    this.mIconName = iconName;
  }

  /**
   * Exact, case-sensitive match in constant order. Any other name, including null, falls back to
   * CHECKMARK_SUBMITTED, whose drawable is ic_support_action_reviewing, so an unrecognized status
   * is shown as still under review.
   */
  @JsonCreator
  public static SupportActionResponseIcon forValue(String iconName)
  {
    if (CHECKMARK_SUBMITTED.isSameIcon(iconName))
    {
      return CHECKMARK_SUBMITTED;
    }
    else if (CHECKMARK_APPROVED.isSameIcon(iconName))
    {
      return CHECKMARK_APPROVED;
    }
    else if (CHECKMARK_REJECTED.isSameIcon(iconName))
    {
      return CHECKMARK_REJECTED;
    }
    else
    {
      return CHECKMARK_SUBMITTED;
    }
  }

  /**
   * Compares only the name; the drawable id plays no part in identity.
   */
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
   * Drawable id for rendering; it is not serialized.
   */
  public int getIconResId()
  {
    return this.mIconResId;
  }
}
