/*
 * Reacts to @AutoEventHandler the same way as AutoEventHandlerAnnotationProcessor and builds the
 * same AutoEventHandlerElement for each annotated class, but passes the list to
 * AutoEventHandlerTestInterfaceGenerator instead.
 */
package via.statemachine.processing.processors;

import java.io.IOException;
import java.util.List;

import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.TypeElement;

import via.statemachine.annotations.AutoEventHandler;
import via.statemachine.processing.elements.AutoEventHandlerElement;
import via.statemachine.processing.generators.AutoEventHandlerTestInterfaceGenerator;

/**
 * Annotation processor for the @AutoEventHandler annotation that generates a test Event Handler Interface
 * for each annotation
 */
public class AutoEventHandlerTestAnnotationProcessor extends AbstractAnnotationProcessor<AutoEventHandlerElement> {

    @Override
    protected void generateCode(List<AutoEventHandlerElement> elements, Filer filer) throws IOException {
        // A new generator is created on each generateCode call with that call's elements, and it
        // writes its output through the given Filer.
        new AutoEventHandlerTestInterfaceGenerator(elements).generateCode(filer);
    }

    @Override
    protected Class getAnnotationClassType() {
        // Because the annotation is shared, a class annotated once triggers both this generator
        // and the non-test one.
        return AutoEventHandler.class;
    }

    @Override
    protected AutoEventHandlerElement createAnnotationElement(TypeElement typeElement, ProcessingEnvironment processingEnvironment) {
        return new AutoEventHandlerElement(typeElement, processingEnvironment);
    }
}
