package via.statemachine.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import via.statemachine.Event;

/**
 * Add this annotation to classes which reacts on events from any type
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AutoEventAnalytics {
    /**
     * Specify which events are analyzed by this class
     * @return class types of the analyzed events
     */
    Class<? extends Event>[] events();
}
