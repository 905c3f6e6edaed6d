/*
 * Binding adapter for viewModelAttrChanged, the event paired with BaseCustomView's inverse
 * viewModel binding.
 */
package via.smvvm;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingListener;

public interface ViewModelAttrBinder {

    @BindingAdapter("viewModelAttrChanged")
    void bindViewModelAttrChanged(BaseCustomView view, InverseBindingListener listener);
}
