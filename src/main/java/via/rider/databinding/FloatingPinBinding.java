/*
 * Holds the five views of the floating pin layout plus a LiveData wrapper around the pin view
 * model. A subclass supplies setViewModel, and getViewModel returns whatever that setter stored.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.CustomTextView;
import via.rider.viewmodel.FloatingPinViewModel;

public abstract class FloatingPinBinding extends ViewDataBinding {

    /**
     * Stores the LiveData container, not the model itself; the current FloatingPinViewModel is
     * read through its getValue, and the field may be null until setViewModel runs.
     */
    @Bindable
    protected MutableLiveData<FloatingPinViewModel> mViewModel;
    @NonNull
    public final ConstraintLayout pinLayout;
    @NonNull
    public final ConstraintLayout pinContainer;
    @NonNull
    public final CustomTextView addressText;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final TextView labelText;

    /**
     * Only stores the views it is given; _localFieldCount passes through to ViewDataBinding, which
     * sizes its table of observed fields from it.
     */
    protected FloatingPinBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout pinLayout, ConstraintLayout pinContainer
            , CustomTextView addressText, CustomTextView subtitleText, TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pinLayout = pinLayout;
        this.pinContainer = pinContainer;
        this.addressText = addressText;
        this.subtitleText = subtitleText;
        this.labelText = labelText;
    }

    public abstract void setViewModel(@Nullable MutableLiveData<FloatingPinViewModel> viewModel);

    @Nullable
    public MutableLiveData<FloatingPinViewModel> getViewModel() {
        return mViewModel;
    }

}
