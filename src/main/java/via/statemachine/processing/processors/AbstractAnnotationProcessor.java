package via.statemachine.processing.processors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

import via.statemachine.processing.ProcessingException;

/**
 * Scans and process the annotation, then it Generates the code.
 * Usage: Extend the class, and override its methods to generate the relevant code for the relevant annotation.
 *
 * @param <AnnotationElementType> Represents a class for the annotation values
 * <p/>
 * Explanation: (Reflection)
 * Reflection gives me a hierarchy of element based on their functionality:
 * The most basic element is called: "Element" which have several types which are extending it.
 * for Example TypeElement represents a class or an interface.
 * ExecutableElement represents a method or a constructor or an annotation type field.
 * PackageElement represents a package.
 * All which have a common supertype: Element
 * <p/>
 * Moreover, Elements represent static, language-level constructs (packages, classes, methods), not the runtime elements (frames, objects, metadata about the code) they model.
 * meaning: "elements are static and do not model runtime behaviors."
 */
public abstract class AbstractAnnotationProcessor<AnnotationElementType> {

    /**
     * Builds one element per annotated class, then hands the whole list to generateCode in a
     * single call. If any element is not a class, the exception stops the loop before any code is
     * generated for this round.
     */
    private void processAnnotations(RoundEnvironment roundEnvironment, ProcessingEnvironment processingEnvironment, Filer filer) throws ProcessingException, IOException {
        // Create a list that stores all the annotations that the process should react on (& apply an action).
        // Note that AnnotationElementType is a generic type.
        List<AnnotationElementType> allElements = new ArrayList<>();
        // Get all the elements which are having the given annotation class, e.g. TestAnnotation annotation.
        // Note that an Element is an object which represents Element in java code (labels ,classes, variables, methods, Fields, etc)
        for (Element element : getAnnotatedElements(roundEnvironment)) {

            // Only class elements are allowed
            verifyThatTypeIsClass(element);

            // Create annotation element
            AnnotationElementType annotationElement = createAnnotationElement((TypeElement) element, processingEnvironment);
            // Elements keep the order in which the round environment returned them.
            allElements.add(annotationElement);
        }
        // Generate The Code (need to implement in each sub class)
        generateCode(allElements, filer);
    }

    /**
     * Interfaces, enums and annotation types also have a kind other than CLASS, so they are
     * rejected here as well.
     */
    private void verifyThatTypeIsClass(Element element) throws ProcessingException {
        if (element.getKind() != ElementKind.CLASS) {
            throw new ProcessingException(element, "Only classes can be annotated with @%s", getAnnotationClassType().getSimpleName());
        }
    }

    /**
     * Overridable so a subclass can narrow or change which elements are processed. The default
     * uses the annotation returned by getAnnotationClassType.
     */
    protected Set<? extends Element> getAnnotatedElements(RoundEnvironment roundEnvironment) {
        return roundEnvironment.getElementsAnnotatedWith(getAnnotationClassType());
    }

    /**
     * Responsible for processing the annotation that it is responsible.
     */
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnvironment, ProcessingEnvironment processingEnvironment, Filer filer, Messager messager) {
        // Logged as a NOTE, so it shows up in the build output without failing the build.
        messager.printMessage(Diagnostic.Kind.NOTE, getAnnotationClassType().getSimpleName() + " annotations processing started...");
        try {
            // Errors are reported through the messager instead of being thrown. Printing an ERROR
            // makes the compilation fail, while the processor itself still returns normally.
            processAnnotations(roundEnvironment, processingEnvironment, filer);
        } catch (ProcessingException e) {
            // Passing the element attaches the error to the annotated class in the compiler
            // output.
            messager.printMessage(Diagnostic.Kind.ERROR, "AbstractAnnotationProcessor.process AutoEventAnalytics ProcessingException: " + e.getMessage(), e.getElement());
        } catch (IOException e) {
            messager.printMessage(Diagnostic.Kind.ERROR, "AbstractAnnotationProcessor.process AutoEventAnalytics IOException: " + e.getLocalizedMessage(), null);
        }
        // Always returns true, whether or not processing succeeded.
        return true;
    }

    protected abstract AnnotationElementType createAnnotationElement(TypeElement typeElement, ProcessingEnvironment processingEnvironment);

    /**
     * Receives every annotated class of the round at once, which may be an empty list.
     * Implementations write their output through the filer.
     */
    protected abstract void generateCode(List<AnnotationElementType> elements, Filer filer) throws IOException;

    /**
     * Returns the annotation class type (e.g.: TestAnnotation.class)
     */
    protected abstract Class getAnnotationClassType();
}
