/*
 * Annotation-processing failure that keeps the source element it concerns.
 */
package via.statemachine.processing;

import javax.lang.model.element.Element;

public class ProcessingException extends Exception {
    private final Element element;

    public ProcessingException(Element element, String msg, Object... args) {
        // msg is always passed through String.format, so a literal percent sign must be escaped
        // even when no args are given.
        super(String.format(msg, args));
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
