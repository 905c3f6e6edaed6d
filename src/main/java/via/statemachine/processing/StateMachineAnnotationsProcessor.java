/*
 * Entry point for annotation processing of the three state machine annotations. init caches the
 * compiler's Filer and Messager, and process must not run before it. On every round, process hands
 * the same annotations, round environment, filer and messager to four sub-processors, which are
 * newly created each time, so they keep no instance state between rounds.
 */
package via.statemachine.processing;

import com.google.auto.service.AutoService;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

import via.statemachine.annotations.AutoEventAnalytics;
import via.statemachine.annotations.AutoEventHandler;
import via.statemachine.annotations.AutoStateAnalytics;
import via.statemachine.processing.processors.AutoEventAnalyticsAnnotationProcessor;
import via.statemachine.processing.processors.AutoEventHandlerAnnotationProcessor;
import via.statemachine.processing.processors.AutoEventHandlerTestAnnotationProcessor;
import via.statemachine.processing.processors.AutoStateAnalyticsAnnotationProcessor;

/**
 * AutoService generates the service registration file, which lets javac discover this processor on
 * the annotation processor path.
 */
@AutoService(Processor.class)
public class StateMachineAnnotationsProcessor extends AbstractProcessor{

    private Messager mMessager;
    private Filer mFiler;

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> types = new HashSet<>();
        types.add(AutoEventHandler.class.getCanonicalName());
        types.add(AutoEventAnalytics.class.getCanonicalName());
        types.add(AutoStateAnalytics.class.getCanonicalName());
        return types;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        mFiler = processingEnv.getFiler();
        mMessager = processingEnv.getMessager();
        mMessager.printMessage(Diagnostic.Kind.NOTE, "StateMachineAnnotationsProcessor init called...");
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        mMessager.printMessage(Diagnostic.Kind.NOTE, "EventHandlingProcessor processing started...");

        // The four sub-processors run in the fixed order shown, on every round including the final
        // one. Each must therefore cope with rounds that contain no annotated elements.
        new AutoEventHandlerAnnotationProcessor().process(annotations, roundEnv, processingEnv, mFiler, mMessager);
        new AutoEventHandlerTestAnnotationProcessor().process(annotations, roundEnv, processingEnv, mFiler, mMessager);
        new AutoEventAnalyticsAnnotationProcessor().process(annotations, roundEnv, processingEnv, mFiler, mMessager);
        new AutoStateAnalyticsAnnotationProcessor().process(annotations, roundEnv, processingEnv, mFiler, mMessager);

        // Returning true claims the supported annotations, so later processors are not asked to
        // process them.
        return true;
    }
}
