/*
 * Writes log lines to standard output, each wrapped in an ANSI colour escape sequence and a
 * trailing reset, with a level label, the tag and the message. Debug and info messages share one
 * colour, and the two-argument exception variants append only the throwable's message, with no
 * stack trace.
 */
package via.statemachine.logging;

public class JavaSystemLogger implements ILogger {

    /**
     * Escape sequences that switch terminal text colour. Each printed line ends with RESET so that
     * the colour does not carry into later output.
     */
    public class ConsoleColors {
        // Reset

        public static final String RESET = "\033[0m";  // Text Reset

        // Regular Colors

        public static final String BLACK = "\033[0;30m";   // BLACK

        public static final String RED = "\033[0;31m";     // RED

        public static final String GREEN = "\033[0;32m";   // GREEN

        public static final String BLUE = "\033[0;34m";    // BLUE

        public static final String PURPLE = "\033[0;35m";  // PURPLE

        public static final String CYAN = "\033[0;36m";    // CYAN

    }

    @Override
    public void d(String tag, String message) {
        System.out.println(ConsoleColors.GREEN + "DEBUG: " + tag + ": " + message + ConsoleColors.RESET);
    }

    @Override
    public void e(String tag, String message) {
        System.out.println(ConsoleColors.RED + "ERROR: " + tag + ": " + message + ConsoleColors.RESET);
    }

    @Override
    public void i(String tag, String message) {
        System.out.println(ConsoleColors.GREEN + "INFO: " + tag + ": " + message + ConsoleColors.RESET);
    }

    @Override
    public void w(String tag, String message) {
        System.out.println(ConsoleColors.BLUE + "WARNING: " + tag + ": " + message + ConsoleColors.RESET);
    }

    @Override
    public void e(String tag, String message, Throwable tr) {
        // tr must not be null, because getMessage is called on it directly.
        System.out.println(ConsoleColors.RED + "ERROR: " + tag + ": " + message + "\nException: \n" + tr.getMessage()
                + ConsoleColors.RESET);
    }

    @Override
    public void w(String tag, String message, Throwable tr) {
        System.out.println(ConsoleColors.BLUE + "WARNING: " + tag + ": " + message + "\nException: \n" + tr.getMessage()
                + ConsoleColors.RESET);
    }
}
