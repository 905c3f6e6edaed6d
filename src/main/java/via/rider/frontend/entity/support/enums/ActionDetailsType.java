/*
 * Converts between the server's action-detail strings and enum constants for Jackson. forValue
 * reads a string into a constant, and getServerActionType writes the same string back out, so each
 * constant round-trips through one value.
 */
package via.rider.frontend.entity.support.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum ActionDetailsType implements Serializable
{
  ActionDetailsCall("native_call"),
  ActionDetailsEmail("native_email"),
  ActionDetailsServer("server_action"),
  ActionDetailsWeb("native_web");

  private String mServerActionType;

  ActionDetailsType(String serverActionType)
  {
    this.mServerActionType = serverActionType;
  }

  /**
   * Scans values() in declaration order and matches without regard to case, so "NATIVE_WEB" yields
   * ActionDetailsWeb. An unknown string, or null, matches nothing, and the result is null rather
   * than a default constant.
   */
  @JsonCreator
  public static ActionDetailsType forValue(String serverActionType)
  {
    for (ActionDetailsType item : ActionDetailsType.values())
    {
      if (item.getServerActionType().equalsIgnoreCase(serverActionType))
      {
        return item;
      }
    }
    return null;
  }

  private boolean isSameServerAction(String serverActionType)
  {
    return this.mServerActionType.equals(serverActionType);
  }

  @JsonValue
  public String getServerActionType()
  {
    return mServerActionType;
  }
}
