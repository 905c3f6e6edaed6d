/*
 * Binds a bottom sheet layout built from several root views to the AddressBottomLayoutBinding
 * base, which exposes a bottom sheet view and a plus-one type view. The constructor maps three
 * binding slots across the roots, clears the tags on the bound views and requests a first bind. It
 * accepts an addresses LiveData through setVariable. executeBindings only clears the dirty flags
 * and sets no view values.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ridewithvia.mts.maricopamet.R;

public class PlusOneBottomSheetBindingImpl extends AddressBottomLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only slot 2 is found by id. Slots 0 and 1 are the bottom sheet and the ConstraintLayout,
        // whose tags the constructor clears.
        sViewsWithIds.put(R.id.plusOneTypeCardView, 2);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    public PlusOneBottomSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Three slots, indexes 0 to 2, searched across every view in roots.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }

    private PlusOneBottomSheetBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's root, so roots must hold at least one view. Local field
        // count 1 matches the single LiveData handled in onFieldChange.
        super(bindingComponent, roots[0], 1
                , (via.rider.components.GenericBottomSheetView) bindings[0]
                , (via.rider.components.passengers.ChangePlusOneTypesView) bindings[2]
        );
        this.bottomSheetView.setTag(null);
        // The ConstraintLayout at slot 1 is kept only in this class; the base class receives slots
        // 0 and 2.
        this.mboundView0 = (ConstraintLayout) bindings[1];
        this.mboundView0.setTag(null);
        // Tags every root in the array, not just the first.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A non-zero value makes hasPendingBindings return true until executeBindings clears
            // it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is accepted; other ids return false.
        if (2 == variableId) {
            setAddressesLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAddressesLiveData(@Nullable androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel> AddressesLiveData) {
        // Only stores the reference; no field registration, dirty bit or rebind request follows.
        this.addressesLiveData = AddressesLiveData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAddressesLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAddressesLiveData(androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel> AddressesLiveData, int fieldId) {
        // Sets 0x1 only for a whole-object change (fieldId 0); any other fieldId returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears every pending bit, so hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
