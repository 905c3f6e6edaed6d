/*
 * Records the outcome of adding a card by camera, storing "success" or "fail" under "result"; the
 * event type is left to the parent class.
 */
package via.rider.analytics.logs.billing;

import via.rider.analytics.ConsentAwareAnalyticsLog;

public class AddCcCameraResultEvent extends ConsentAwareAnalyticsLog {

    public AddCcCameraResultEvent(boolean success) {
        getParameters().put("result", success ? "success" : "fail");
    }

    @Override
    public String getName() {
        return "add_cc_camera_result";
    }

}
