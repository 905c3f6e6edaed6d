/*
 * Empty viewModelAttrChanged adapter; the inverse binding listener is never stored or called.
 */
package via.smvvm;

import androidx.databinding.InverseBindingListener;

public class DefaultViewModelAttrBinder implements ViewModelAttrBinder {
    @Override
    public void bindViewModelAttrChanged(BaseCustomView view, InverseBindingListener listener) {

    }
}
