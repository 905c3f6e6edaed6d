// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime, not served by the registry).
// The data binding compiler generates this interface with a getter per instance binding adapter; the app has none.
package androidx.databinding;

public interface DataBindingComponent {
}
