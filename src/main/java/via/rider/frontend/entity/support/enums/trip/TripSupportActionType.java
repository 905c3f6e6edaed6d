/*
 * Maps the server's trip-support action names to enum constants during Jackson deserialization
 * through forValue. The stored name is used only for that matching.
 */
package via.rider.frontend.entity.support.enums.trip;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum TripSupportActionType
{
  CallDriver("call_driver"),
  OpenChat("open_chat"),
  OpenFAQ("open_faq"),
  NativeWeb("native_web"),
  OpenHelpCenter("open_help_center");

  private String mServerName;

  TripSupportActionType(String serverName)
  {
    this.mServerName = serverName;
  }

  /**
   * Exact, case-sensitive comparison in constant order. Anything unmatched, such as null or
   * "Call_Driver", resolves to OpenHelpCenter, so deserialization never yields null.
   */
  @JsonCreator
  public static TripSupportActionType forValue(String riverName)
  {
    if (CallDriver.isSameAction(riverName))
    {
      return CallDriver;
    }
    else if (OpenChat.isSameAction(riverName))
    {
      return OpenChat;
    }
    else if (OpenFAQ.isSameAction(riverName))
    {
      return OpenFAQ;
    }
    else if (NativeWeb.isSameAction(riverName))
    {
      return NativeWeb;
    }
    else if (OpenHelpCenter.isSameAction(riverName))
    {
      return OpenHelpCenter;
    }
    else
    {
      return OpenHelpCenter;
    }
  }

  private boolean isSameAction(String serverName)
  {
    return this.mServerName.equals(serverName);
  }
}
