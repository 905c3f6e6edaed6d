/*
 * Concrete binding for the addresses layout. It maps the layout's views into an array, hands them
 * to the base class in constructor order, and keeps a dirty-flag word that records whether a
 * rebind is pending. A change on observed slot 0 sets flag 0x1, but the binding pass only clears
 * the flags and writes nothing to the views.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.SizeAdjustingTextView;
import via.rider.components.passengers.ChangePlusOneTypesBottomView;
import via.rider.viewmodel.AddressesViewModel;

public class AddressesBinding extends AddressesBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.cardView, 1);
        viewsWithIds.put(R.id.llChangePlusOneTypesCollapsedTop, 2);
        viewsWithIds.put(R.id.tvHeaderSubtitle, 3);
        viewsWithIds.put(R.id.lavLottieLoadingProgress, 4);
        viewsWithIds.put(R.id.svMain, 5);
        viewsWithIds.put(R.id.llChangePassengersList, 6);
        viewsWithIds.put(R.id.changePlusOneTypesBottomView, 7);
    }

    public AddressesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 8 slots: the root plus the seven ids listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }
    private AddressesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (MaterialCardView) bindings[1]
                , (ChangePlusOneTypesBottomView) bindings[7]
                , (RelativeLayout) bindings[0]
                , (LottieAnimationView) bindings[4]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[2]
                , (NestedScrollView) bindings[5]
                , (SizeAdjustingTextView) bindings[3]
        );
        // Clears the root's layout tag after mapping, then tags the root with this binding and
        // marks it dirty so a first pass runs.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // The all-ones field initializer is replaced here by the constructor, so a new
                // binding starts with only 0x2 set.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is accepted; any other id leaves state untouched and returns false,
        // so a caller can tell the variable was not taken.
        if (2 == variableId) {
            setAddressesViewModel((MutableLiveData<AddressesViewModel>) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAddressesViewModel(@Nullable MutableLiveData<AddressesViewModel> addressesViewModel) {
        // Stores the value without registering it for observation, setting a dirty flag or
        // requesting a rebind.
        this.addressesViewModel = addressesViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed slot; any other id returns false, meaning no rebind.
        switch (localFieldId) {
            case 0 :
                return onAddressesViewModelChanged((MutableLiveData<AddressesViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onAddressesViewModelChanged(MutableLiveData<AddressesViewModel> addressesViewModel, int fieldId) {
        // Only field id 0 sets flag 0x1 and returns true to request a rebind; other field ids are
        // ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears every pending flag without computing or setting any view value, so
            // hasPendingBindings returns false after each pass.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addressesViewModel
        flag 1 (0x2L): null
      flag mapping end*/
}
