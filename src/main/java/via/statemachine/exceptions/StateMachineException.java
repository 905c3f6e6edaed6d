/*
 * Base unchecked exception for the state machine, carrying a flag that tells whether the exception
 * was already recorded in the error history, plus a static formatter that renders any exception's
 * class, message and stack trace as indented text. Constructors without the flag set it to false,
 * and setWasWrittenToErrorHistory lets it be updated after creation.
 */
package via.statemachine.exceptions;

import java.io.StringWriter;

public class StateMachineException extends RuntimeException {
    /**
     * Whether this exception was already written to the error history
     */
    boolean mWasWrittenToErrorHistory;

    public StateMachineException(Throwable cause) {
        super(cause);
        this.mWasWrittenToErrorHistory = false;
    }

    public void setWasWrittenToErrorHistory(boolean wasWrittenToErrorHistory) {
        mWasWrittenToErrorHistory = wasWrittenToErrorHistory;
    }

    /**
     * Instance shortcut for the static formatter applied to this exception.
     */
    public String toStringWithIndentation(int indentation) {
        return toStringWithIndentation(this, indentation);
    }

    public boolean wasWrittenToErrorHistory() {
        return mWasWrittenToErrorHistory;
    }

    public StateMachineException(String message) {
        super(message);
        this.mWasWrittenToErrorHistory = false;
    }

    /**
     * A utility method to get string representation of an exception
     *
     * @param exception   exception object to parse
     * @param indentation base indentation; stack trace lines are indented five times as much
     * @return string representation of the exception object
     */
    public static String toStringWithIndentation(Exception exception, int indentation) {
        // Builds the base indent by repeating a space; indentation 4 gives four spaces, and zero
        // or a negative value gives none.
        String indentStr = "";
        for (int i = 0; i < indentation; i++) {
            indentStr += " ";
        }

        StringWriter sw = new StringWriter();
        StackTraceElement[] trace = exception.getStackTrace();
        for (StackTraceElement traceElement : trace) {
            sw.append("\n");
            // Each frame is indented by five base indents, so indentation 4 gives 20 spaces per
            // stack line.
            String lineIndent = indentStr + indentStr + indentStr + indentStr + indentStr;
            sw.append(lineIndent + traceElement.getClassName() + "." + traceElement.getMethodName() + "(" + traceElement.getFileName() + ":" + traceElement.getLineNumber() + ")");
        }

        // Field lines sit at the base indent plus four spaces and the closing brace at the base
        // indent, while the opening brace has no indent so it can follow a label on the caller's
        // line.
        StringBuilder exceptionStrBuilder = new StringBuilder("{" + "\n" +
                indentStr + "    class: " + exception.getClass().getName() + "\n" +
                indentStr + "    message: " + exception.getMessage() + "\n" +
                indentStr + "    stacktrace: " + sw.toString() + "\n" +
                indentStr + "}");

        return exceptionStrBuilder.toString();
    }

    public StateMachineException(Throwable cause, boolean wasWrittenToErrorHistory) {
        super(cause);
        this.mWasWrittenToErrorHistory = wasWrittenToErrorHistory;
    }

    public StateMachineException(String message, boolean wasWrittenToErrorHistory) {
        super(message);
        this.mWasWrittenToErrorHistory = wasWrittenToErrorHistory;
    }

    public StateMachineException(String message, Throwable cause, boolean wasWrittenToErrorHistory) {
        super(message, cause);
        this.mWasWrittenToErrorHistory = wasWrittenToErrorHistory;
    }
}
