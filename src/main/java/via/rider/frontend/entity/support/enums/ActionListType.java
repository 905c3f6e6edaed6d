/*
 * Converts between the server's action-list strings and enum constants for Jackson. forValue reads
 * a string and getServerActionName writes it back, and reading never produces null.
 */
package via.rider.frontend.entity.support.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum ActionListType implements Serializable
{
  ActionTypeView("action_view"),
  ActionTypeHelpCenter("help_center"),
  ActionTypeEmail("native_email"),
  ActionTypeWeb("native_web");

  private String mServerActionName;

  ActionListType(String serverActionName)
  {
    this.mServerActionName = serverActionName;
  }

  /**
   * Tests each constant in a fixed order with an exact, case-sensitive comparison. Any string that
   * matches none, including null or "Help_Center", falls back to ActionTypeEmail, so callers never
   * receive null from deserialization.
   */
  @JsonCreator
  public static ActionListType forValue(String river)
  {
    if (ActionTypeView.isSameServerAction(river))
    {
      return ActionTypeView;
    }
    else if (ActionTypeHelpCenter.isSameServerAction(river))
    {
      return ActionTypeHelpCenter;
    }
    else if (ActionTypeEmail.isSameServerAction(river))
    {
      return ActionTypeEmail;
    }
    else if (ActionTypeWeb.isSameServerAction(river))
    {
      return ActionTypeWeb;
    }
    else
    {
      return ActionTypeEmail;
    }
  }

  /**
   * Safe against a null argument because the stored name comes from a literal and equals(null) is
   * false; a null input therefore reaches the fallback branch.
   */
  private boolean isSameServerAction(String serverActionName)
  {
    return this.mServerActionName.equals(serverActionName);
  }

  @JsonValue
  public String getServerActionName()
  {
    return mServerActionName;
  }
}
