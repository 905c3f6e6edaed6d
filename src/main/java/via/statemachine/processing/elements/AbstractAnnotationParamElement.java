package via.statemachine.processing.elements;

/**
 * Base of the elements that the annotation processor reads from a class, either the annotated
 * class itself or one of the classes given in its annotation's parameters.
 */
public abstract class AbstractAnnotationParamElement {
}
