/*
 * Links @AutoStateAnalytics to AutoStateAnalyticsClassGenerator: every annotated class becomes an
 * AutoStateAnalyticsHandlerElement built with the processing environment, and the collected list
 * is generated in one call.
 */
package via.statemachine.processing.processors;

import java.io.IOException;
import java.util.List;

import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.TypeElement;

import via.statemachine.annotations.AutoStateAnalytics;
import via.statemachine.processing.elements.AutoStateAnalyticsHandlerElement;
import via.statemachine.processing.generators.AutoStateAnalyticsClassGenerator;

public class AutoStateAnalyticsAnnotationProcessor extends AbstractAnnotationProcessor<AutoStateAnalyticsHandlerElement> {

    @Override
    protected void generateCode(List<AutoStateAnalyticsHandlerElement> elements, Filer filer) throws IOException {
        new AutoStateAnalyticsClassGenerator(elements).generateCode(filer);
    }

    @Override
    protected Class getAnnotationClassType() {
        // The base class also uses this class's simple name in its start message and in the error
        // raised when an element that is not a class carries the annotation.
        return AutoStateAnalytics.class;
    }

    @Override
    protected AutoStateAnalyticsHandlerElement createAnnotationElement(TypeElement typeElement, ProcessingEnvironment processingEnvironment) {
        return new AutoStateAnalyticsHandlerElement(typeElement, processingEnvironment);
    }
}
