/*
 * Abstract binding for a layout that contains a PublicTransportLineDetailsSelectionView, with a
 * protected bindable slot holding a LiveData of IdleViewModel. The subclass constructor passes in
 * the view reference once. setViewModel is left to PublicTransportLineDetailsSelectionBindingImpl,
 * which stores the wrapper in viewModel.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.pubtrans.linedetails.PublicTransportLineDetailsSelectionView;
import via.rider.viewmodel.IdleViewModel;

/**
 * Generated data binding class for a layout holding a PublicTransportLineDetailsSelectionView.
 */
public abstract class PublicTransportLineDetailsSelectionBinding extends ViewDataBinding {
    @NonNull
    public final PublicTransportLineDetailsSelectionView lineDetailsSelectionView;

    @Bindable
    protected MutableLiveData<IdleViewModel> viewModel;

    protected PublicTransportLineDetailsSelectionBinding(Object bindingComponent, View root, int localFieldCount, PublicTransportLineDetailsSelectionView lineDetailsSelectionView) {
        super(bindingComponent, root, localFieldCount);
        this.lineDetailsSelectionView = lineDetailsSelectionView;
    }

    public abstract void setViewModel(@Nullable MutableLiveData<IdleViewModel> viewModel);
}
