package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.GenericBottomSheetView;
import via.rider.components.passengers.ChangePlusOneTypesView;
import via.rider.viewmodel.AddressesViewModel;

/**
 * Base for the addresses bottom sheet binding, with the sheet and plus-one types views as fields.
 */
public abstract class AddressesBottomSheetBindingBase extends ViewDataBinding {

    @NonNull
    public final GenericBottomSheetView bottomSheet;

    @NonNull
    public final ChangePlusOneTypesView plusOneTypesView;

    /**
     * Subclasses update this through setAddressesLiveData. Setting the field directly would skip
     * observation and rebinding.
     */
    @Bindable
    protected MutableLiveData<AddressesViewModel> addressesLiveData;

    protected AddressesBottomSheetBindingBase(Object _bindingComponent, View _root,
                                              int _localFieldCount, GenericBottomSheetView bottomSheet,
                                              ChangePlusOneTypesView plusOneTypesView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheet = bottomSheet;
        this.plusOneTypesView = plusOneTypesView;
    }

    /**
     * The implementation must observe the LiveData it is given and request a rebind. Null is
     * accepted.
     */
    public abstract void setAddressesLiveData(@Nullable MutableLiveData<AddressesViewModel> addressesLiveData);
}
