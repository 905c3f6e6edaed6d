/*
 * Abstract binding for a layout holding a single GenericBottomSheetView, with a bindable slot for
 * a LiveData of IdleViewModel. A subclass implements setViewModel. getViewModel returns whatever
 * was last stored in the protected field, which is null until it is set.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.GenericBottomSheetView;
import via.rider.viewmodel.IdleViewModel;

/**
 * Generated data binding class for the idle bottom sheet.
 */
public abstract class IdleBottomSheetBinding extends ViewDataBinding {
    @NonNull
    public final GenericBottomSheetView bottomSheet;

    @Bindable
    protected MutableLiveData<IdleViewModel> viewModel;

    protected IdleBottomSheetBinding(Object bindingComponent, View root, int localFieldCount, GenericBottomSheetView bottomSheet) {
        super(bindingComponent, root, localFieldCount);
        this.bottomSheet = bottomSheet;
    }

    public abstract void setViewModel(@Nullable MutableLiveData<IdleViewModel> viewModel);

    @Nullable
    public MutableLiveData<IdleViewModel> getViewModel() {
        return viewModel;
    }
}
