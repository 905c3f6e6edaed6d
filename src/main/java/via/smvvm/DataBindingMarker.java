package via.smvvm;

/**
 * Marker interface for states during which transition handlers are not run.
 */
public interface DataBindingMarker {
}
