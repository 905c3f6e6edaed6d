/*
 * Declares the abstract shape of a data-bound address list row: five non-null view references
 * fixed at construction and a bindable holder for an AddressesViewModel wrapped in
 * MutableLiveData. A concrete subclass supplies the views through the protected constructor and
 * decides what setAddressesViewModel does with the LiveData.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.CustomTextView;
import via.rider.viewmodel.AddressesViewModel;

public abstract class AddressListItemBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final CustomTextView addressText;

    @Bindable
    protected MutableLiveData<AddressesViewModel> mAddressesViewModel;

    protected AddressListItemBinding(Object _bindingComponent,
        View _root,
        int _localFieldCount, CardView cardView,
        ImageView iconView, ImageView actionIcon,
        ConstraintLayout contentLayout, CustomTextView addressText) {
        // The first three arguments go straight to ViewDataBinding, which uses the local field
        // count to size its set of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.iconView = iconView;
        this.actionIcon = actionIcon;
        this.contentLayout = contentLayout;
        this.addressText = addressText;
    }

    public abstract void setAddressesViewModel(
        @Nullable MutableLiveData<AddressesViewModel> addressesViewModel
    );
}
