/*
 * Supplies the adapter objects that data binding requests from a DataBindingComponent, building a
 * new instance on every call instead of reusing one.
 */
package via.rider.databinding;

import androidx.databinding.DataBindingComponent;

import via.smvvm.DefaultViewModelAttrBinder;
import via.smvvm.ViewModelAttrBinder;

public class ViewBindingComponent implements DataBindingComponent {

    @Override
    public BindingAdapters getBindingAdapters() {
        return new BindingAdapters();
    }

    @Override
    public ViewModelAttrBinder getBaseViewBindingInterface() {
        return new DefaultViewModelAttrBinder();
    }

    @Override
    public CustomMapBindingAdapter getMapViewBindingInterface() {
        return new CustomMapBindingAdapterImpl();
    }
}
