/*
 * Abstract data binding for the address bottom layout: it keeps the bottom sheet view and the
 * extra-passenger types view from the layout, plus a bindable LiveData of the addresses view
 * model. A subclass implements the setter, while the getter here only reads the protected field.
 */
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

public abstract class AddressBottomLayoutBinding extends ViewDataBinding {

    @NonNull
    public final GenericBottomSheetView bottomSheetView;

    @NonNull
    public final ChangePlusOneTypesView changePlusOneTypesView;

    /**
     * Because the field is protected, only subclasses write it; it stays null until one of them
     * assigns it.
     */
    @Bindable
    protected MutableLiveData<AddressesViewModel> addressesLiveData;

    /**
     * The component, root and local field count go straight to ViewDataBinding; the two views are
     * stored exactly as the caller passes them.
     */
    protected AddressBottomLayoutBinding(Object _bindingComponent, View _root,
                                              int _localFieldCount, GenericBottomSheetView bottomSheetView,
                                              ChangePlusOneTypesView changePlusOneTypesView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheetView = bottomSheetView;
        this.changePlusOneTypesView = changePlusOneTypesView;
    }

    public abstract void setAddressesLiveData(@Nullable MutableLiveData<AddressesViewModel> addressesLiveData);

    @Nullable
    public MutableLiveData<AddressesViewModel> getAddressesLiveData() {
        return addressesLiveData;
    }
}
