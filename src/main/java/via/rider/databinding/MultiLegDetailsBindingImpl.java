/*
 * Connects one MultiLegDetailsView, found at slot 0 of a one-slot binding array built across
 * several root views, to a LiveData of ProposalViewModel. setViewModel stores the LiveData in
 * mProposalViewModel, and a change reported for local field 0 sets dirty bit 0x1. executeBindings
 * then clears all flags without writing to any view, so the flags only drive hasPendingBindings.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

public class MultiLegDetailsBindingImpl extends ProposalMultiLegBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public MultiLegDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }
    private MultiLegDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Uses the first root as the binding's root view and reserves one observed field, which
        // onFieldChange handles as local field 0.
        super(bindingComponent, roots[0], 1
            , (via.rider.activities.multileg.MultiLegDetailsView) bindings[0]
            );
        this.multiLegDetailsView.setTag(null);

        // Tags every root, so the binding can be found from any of them.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only id 14 and returns false for any other id.
        if (14 == variableId) {
            setViewModel((MutableLiveData<via.rider.viewmodel.ProposalViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable MutableLiveData<via.rider.viewmodel.ProposalViewModel> ViewModel) {
        this.mProposalViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MutableLiveData<via.rider.viewmodel.ProposalViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(MutableLiveData<via.rider.viewmodel.ProposalViewModel> ViewModel, int fieldId) {
        // Only field id 0 marks the binding dirty; returning true tells ViewDataBinding that a
        // rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
