package via.statemachine.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import via.statemachine.State;

/**
 * Add this annotation to classes which reacts on state change
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AutoStateAnalytics {
    /**
     * Specify which state changes are analyzed by this class
     * @return class types of the analyzed states
     */
    Class<? extends State>[] states();
}
