/*
 * Connects @AutoEventAnalytics to its generator: the base class gathers every class carrying the
 * annotation, wraps each one through createAnnotationElement, and passes the full list once to
 * generateCode.
 */
package via.statemachine.processing.processors;

import java.io.IOException;
import java.util.List;

import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.TypeElement;

import via.statemachine.annotations.AutoEventAnalytics;
import via.statemachine.processing.elements.AutoEventAnalyticsHandlerElement;
import via.statemachine.processing.generators.AutoEventAnalyticsClassGenerator;

public class AutoEventAnalyticsAnnotationProcessor extends AbstractAnnotationProcessor<AutoEventAnalyticsHandlerElement> {

    @Override
    protected void generateCode(List<AutoEventAnalyticsHandlerElement> elements, Filer filer) throws IOException {
        // A new generator is created on each generateCode call; it receives the whole list of
        // elements and writes its output through the given Filer.
        new AutoEventAnalyticsClassGenerator(elements).generateCode(filer);
    }

    @Override
    protected Class getAnnotationClassType() {
        return AutoEventAnalytics.class;
    }

    @Override
    protected AutoEventAnalyticsHandlerElement createAnnotationElement(TypeElement typeElement, ProcessingEnvironment processingEnvironment) {
        return new AutoEventAnalyticsHandlerElement(typeElement, processingEnvironment);
    }
}
