/*
 * Binds the idle bottom sheet layout, which holds a single GenericBottomSheetView, to a
 * MutableLiveData of IdleViewModel. setVariable with ID 8 stores the LiveData through
 * setViewModel, and executeBindings clears the dirty flags without writing any view property.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class IdleBottomSheetBinding2 extends IdleBottomSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // 0x1: view model live data changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public IdleBottomSheetBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Maps one view into the bindings array; slot 0 becomes bottomSheet.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }

    private IdleBottomSheetBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // 1 local field is reserved, matching the single case that onFieldChange handles.
        super(bindingComponent, roots[0], 1
        , (via.rider.components.GenericBottomSheetView) bindings[0]
        );
        this.bottomSheet.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone marks a full rebind; the initial -1 already has every bit set, so
                // hasPendingBindings is true before the first pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the IdleViewModel LiveData; only fieldId 0 sets bit 0x1 and returns
        // true, and other IDs return false.
        switch(localFieldId) {
            case 0 :
                return onIdleViewModelChanged((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.IdleViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onIdleViewModelChanged(androidx.lifecycle.MutableLiveData<via.rider.viewmodel.IdleViewModel> IdleViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable androidx.lifecycle.MutableLiveData<via.rider.viewmodel.IdleViewModel> ViewModel) {
        // Stores the reference only; no observer is registered, no dirty bit is set and no rebind
        // is requested.
        this.viewModel = ViewModel;
    }

    @Override
    public boolean setVariable(int variable, @Nullable Object variableValue) {
        boolean variableSet = true;
        // Only variable 8 is accepted; any other ID returns false.
        if (8 == variable) {
            setViewModel((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.IdleViewModel>) variableValue);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every pending bit so hasPendingBindings turns false; there are no view
            // updates to run.
            mDirtyFlags = 0;
        }
    }
}
