/*
 * Supplies the name, type, stack trace cap and package name for error logs.
 */
package via.statemachine.analytics;

public interface IStateMachineErrorAnalyticsLogConfig {
    String getName();

    String getType();

    int getMaxStackTraceLength();

    String getAppPackageName();
}
