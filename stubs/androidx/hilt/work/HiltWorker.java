// Stand-in for androidx.hilt:hilt-work (no version served by the registry).
package androidx.hilt.work;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a worker whose assisted factory Hilt generates; the factory lands in {@link HiltWorkerFactory}. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface HiltWorker {
}
