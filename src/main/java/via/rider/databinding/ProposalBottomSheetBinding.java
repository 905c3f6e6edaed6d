/*
 * Abstract binding for a layout holding one GenericBottomSheetView, with a protected bindable slot
 * for a LiveData of ProposalViewModel. The bottom sheet reference is fixed at construction, and
 * ProposalBottomSheetBindingImpl.setViewModel writes the view model slot.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.GenericBottomSheetView;
import via.rider.viewmodel.ProposalViewModel;

/**
 * Generated data binding class for the proposal bottom sheet.
 */
public abstract class ProposalBottomSheetBinding extends ViewDataBinding {
    @NonNull
    public final GenericBottomSheetView bottomSheet;

    @Bindable
    protected MutableLiveData<ProposalViewModel> viewModel;

    protected ProposalBottomSheetBinding(Object bindingComponent, View root, int localFieldCount, GenericBottomSheetView bottomSheet) {
        super(bindingComponent, root, localFieldCount);
        this.bottomSheet = bottomSheet;
    }
}
