/*
 * Builds comma-separated lists of concession names or dynamic-field keys, finds a concession's
 * position by id, and formats a Boolean as on or off. Each list builder puts a comma after every
 * entry, including the last, and returns an empty string for a null or empty list.
 */
package via.rider.util.concessions;

import java.util.List;

import via.rider.frontend.entity.rider.concessions.Concession;
import via.rider.frontend.entity.rider.concessions.DynamicField;

public class ConcessionStrings {

    public static String getDisabledNames(List<? extends Concession> concessions) {
        StringBuilder stringBuilder = new StringBuilder();
        if (concessions != null) {
            for (Concession concession : concessions) {
                // Example: with A enabled and B and C disabled, the result is "B,C,".
                if (!concession.getIsEnabled()) {
                    stringBuilder.append(concession.getName());
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    public static String getEnabledNames(List<? extends Concession> concessions) {
        StringBuilder stringBuilder = new StringBuilder();
        if (concessions != null) {
            for (Concession concession : concessions) {
                if (concession != null && concession.getIsEnabled()) {
                    stringBuilder.append(concession.getName());
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Compares each concession id, as a string, with the decimal form of id, and returns the last
     * index of the first match. It returns 0 both for a null list and when nothing matches, so 0
     * cannot tell a miss from the first position.
     */
    public static int indexOfId(List<? extends Concession> concessions, int id) {
        if(concessions != null)
            for (Concession concession: concessions) {
                if(concession.getId().equals(String.valueOf(id))) {
                    return concessions.lastIndexOf(concession);
                }
            }
        return 0;
    }

    public static String getNoMinLengthKeys(List<DynamicField> dynamicFields) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (dynamicFields != null) {
            for (DynamicField field : dynamicFields) {
                // Only a min length of exactly 0 goes in this list, and only positive lengths go
                // in getMinLengthKeys. A negative min length appears in neither list.
                if (field.getMinLength() == 0) {
                    stringBuilder.append(field.getServerKey());
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    public static String getMinLengthKeys(List<DynamicField> dynamicFields) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (dynamicFields != null) {
            for (DynamicField field : dynamicFields) {
                if (field.getMinLength() > 0) {
                    stringBuilder.append(field.getServerKey());
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    public static String toOnOff(Boolean booleanSituation) {
        // null counts as off.
        return booleanSituation != null && booleanSituation? "on":"off";
    }
}
