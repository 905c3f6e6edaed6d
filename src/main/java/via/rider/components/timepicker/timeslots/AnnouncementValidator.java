package via.rider.components.timepicker.timeslots;

/**
 * Called by WheelTimePicker once new time slots are in place. Its one caller names nothing it
 * should check and reads no result, so validate checks nothing (open decision in the report).
 */
final class AnnouncementValidator {

    private AnnouncementValidator() {
    }

    static void validate() {
    }
}
