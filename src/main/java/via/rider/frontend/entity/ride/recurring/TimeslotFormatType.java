/*
 * Declares three plain constants, which Java serialization writes by name.
 */
package via.rider.frontend.entity.ride.recurring;

import java.io.Serializable;

public enum TimeslotFormatType implements Serializable {
    RANGE, START_TIME, MEDIAN
}
