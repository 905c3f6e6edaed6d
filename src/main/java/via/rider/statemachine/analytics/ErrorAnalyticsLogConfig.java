/*
 * Supplies fixed settings for state-machine error analytics events: the app package given at
 * construction, a maximum stack trace length of 1500, a constant event name, and the mParticle
 * Other event type converted to a string.
 */
package via.rider.statemachine.analytics;

import com.mparticle.MParticle;

import via.statemachine.analytics.IStateMachineErrorAnalyticsLogConfig;

public class ErrorAnalyticsLogConfig implements IStateMachineErrorAnalyticsLogConfig {
    String appPackageName;
    public ErrorAnalyticsLogConfig(String appPackageName){
        this.appPackageName = appPackageName;
    }
    @Override
    public String getAppPackageName() {
        return appPackageName;
    }

    @Override
    public int getMaxStackTraceLength() {
        return 1500;
    }

    @Override
    public String getName() {
        return "android_statemachine_error";
    }

    @Override
    public String getType() {
        return MParticle.EventType.Other.toString();
    }
}
