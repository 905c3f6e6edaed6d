/*
 * Binds an addresses view model, held in a MutableLiveData, to an address card. The view model's
 * email warning title goes into addressText, and its refresh-email-verification flag enables
 * actionIcon. onFieldChange and the setter mark bits in pendingFlags and request a rebind.
 * executeBindings then takes those bits and pushes the current values into the views. Local field
 * 1 observes the LiveData container, and local field 0 observes the view model inside it.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;
import via.rider.viewmodel.AddressesViewModel;

/**
 * The type Address card binding. Binds the addresses view model to the card's text and action icon.
 */
public class AddressCardBinding extends AddressListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // These views are found by ID, and the numbers are their slots in the bindings array,
        // matching bindings[3] and bindings[4] in the private constructor.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.rlContent, 3);
        viewIdMap.put(R.id.ivAttention, 4);
    }

    /**
     * Dirty bits are 0x1 for the view model, 0x2 for the LiveData and 0x4 for a full invalidation;
     * starting at -1 keeps every bit set until the constructor's invalidateAll narrows it to 0x4.
     */
    private long pendingFlags = -1L;

    /**
     * Instantiates a new Address card binding.
     *
     * @param component the component
     * @param views     the views
     */
    public AddressCardBinding(@Nullable DataBindingComponent component, @NonNull View[] views) {
        this(component, views, mapBindings(component, views, 5,
                includedLayouts,
                viewIdMap));
    }

    /**
     * Only fieldId 0, a whole-object change, marks a bit and asks for a rebind; any other field ID
     * returns false.
     */
    private boolean onAddressesLiveDataChanged(MutableLiveData<AddressesViewModel> addressesLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onAddressesChanged(AddressesViewModel addresses, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setAddressesViewModel(@Nullable MutableLiveData<AddressesViewModel> addressesViewModel) {
        // Moves the local field 1 observation to this LiveData before storing it.
        updateLiveDataRegistration(1, addressesViewModel);
        this.mAddressesViewModel = addressesViewModel;
        synchronized (this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        AddressesViewModel addressesViewModelValue;
        // The bits are copied and cleared in one locked step, so bits flagged during the bind stay
        // set for the next pass.
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        LiveData<AddressesViewModel> addressesViewModel = this.mAddressesViewModel;

        String addressesViewModelD2 = null;
        boolean addressesViewModelJ2 = false;

        if ((dirtyFlags & 0x7L) != 0) {
            if (addressesViewModel != null) {
                addressesViewModelValue = addressesViewModel.getValue();
            } else {
                addressesViewModelValue = null;
            }
            // The value is re-registered on each pass so the observer follows whatever the
            // LiveData currently holds.
            updateRegistration(0, addressesViewModelValue);

            if (addressesViewModelValue != null) {
                addressesViewModelD2 = addressesViewModelValue.getEmailWarningTitle();
                addressesViewModelJ2 = addressesViewModelValue.isRefreshEmailVerificationVisible();
            }

        }
        // For example, a set call on a fresh binding leaves 0x4|0x2 = 0x6, which passes this mask;
        // a null value disables actionIcon and clears addressText.
        if ((dirtyFlags & 0x7L) != 0) {
            actionIcon.setEnabled(addressesViewModelJ2);
            TextViewBindingAdapter.setText(addressText, addressesViewModelD2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These IDs match the registrations: 0 is the view model from executeBindings, and 1 is
        // the LiveData from setAddressesViewModel.
        switch (localFieldId) {
            case 0:
                return onAddressesChanged((AddressesViewModel) object, fieldId);
            case 1:
                return onAddressesLiveDataChanged((MutableLiveData<AddressesViewModel>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable ID other than 2 returns false and changes nothing.
        boolean variableSet = true;
        if (2 == variableId) {
            setAddressesViewModel((MutableLiveData<AddressesViewModel>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private AddressCardBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The 2 is the number of local fields this binding observes.
        super(bindingComponent, roots[0], 2
                , (CardView) bindings[0]
                , (ImageView) bindings[4]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[3]
                , (CustomTextView) bindings[1]
        );
        cardView.setTag(null);
        actionIcon.setTag(null);
        addressText.setTag(null);
        setRootTag(roots);
        // Forces a first full bind with flag 0x4.
        invalidateAll();
    }
}
