/*
 * Serializes a list of passenger types into JSON text in one of two shapes: an object that maps
 * each type's title to its current passenger count, or an array of objects that each hold an id
 * and a count. Both methods return an empty string, never null, for a null or empty list or when
 * the JSON library rejects a value.
 */
package via.rider.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import via.rider.frontend.entity.rider.PlusOneType;
import via.rider.infra.utils.ListUtils;

/**
 * This class is responsible for formatting PlusOne data into JSON strings.
 */
public class PlusOneJsonUtils {

  @NonNull
  public static String toPassengerCountsJson(@Nullable List<PlusOneType> plusOneTypes) {
    if (ListUtils.isEmpty(plusOneTypes)) {
      return "";
    }
    JSONObject object = new JSONObject();
    try {
      for (PlusOneType plusOneType : plusOneTypes) {
        // A repeated title overwrites the earlier entry, so two types with the same title yield
        // one key holding the last count.
        object.put(plusOneType.getTitle(), plusOneType.getCurrentPassengersCount());
      }

    } catch (JSONException e) {
      return "";
    }

    return object.toString();
  }

  @NonNull
  public static String toPassengerCountsJsonArray(@Nullable List<PlusOneType> plusOneTypes) {
    if (ListUtils.isEmpty(plusOneTypes)) {
      return "";
    }
    JSONArray array = new JSONArray();
    try {
      for (PlusOneType plusOneType : plusOneTypes) {
        JSONObject object = new JSONObject();
        // The id is written as a string, so id 7 appears as "7" in the output.
        object.put("id", String.valueOf(plusOneType.getId()));
        object.put("current_passengers_count", plusOneType.getCurrentPassengersCount());
        array.put(object);
      }
    } catch (JSONException e) {
      return "";
    }

    return array.toString();
  }

}
