// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime, not served by the registry).
// The data binding compiler generates this interface with a getter per class that declares instance binding
// adapters; here, those whose class is in the build.
package androidx.databinding;

import via.rider.databinding.BindingAdapters;
import via.rider.databinding.CustomMapBindingAdapter;
import via.smvvm.ViewModelAttrBinder;

public interface DataBindingComponent {
    BindingAdapters getBindingAdapters();

    ViewModelAttrBinder getBaseViewBindingInterface();

    CustomMapBindingAdapter getMapViewBindingInterface();
}
