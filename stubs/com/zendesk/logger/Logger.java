// Stand-in for the Zendesk SDK's logger (com.zendesk.logger, not served by the registry).
package com.zendesk.logger;

public class Logger {
    private static boolean loggable;

    public static void setLoggable(boolean isLoggable) {
        loggable = isLoggable;
    }
}
