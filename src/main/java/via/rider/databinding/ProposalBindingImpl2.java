/*
 * Binds a LiveData of ProposalViewModel over a set of root views with no bound child views:
 * mapBindings is asked for zero slots and the superclass receives no views. setViewModel stores
 * the LiveData, a change on local field 0 sets dirty bit 0x1, and executeBindings only clears the
 * flags.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

public class ProposalBindingImpl2 extends ProposalBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public ProposalBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 0, sIncludes, sViewsWithIds));
    }

    private ProposalBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Reserves one observed field, which onFieldChange uses as local field 0, and passes the
        // first root as the binding root.
        super(bindingComponent, roots[0], 1
        );
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 so that hasPendingBindings reports true until the next executeBindings.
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
        // Only id 14 is accepted; other ids return false.
        if (14 == variableId) {
            setViewModel((MutableLiveData<via.rider.viewmodel.ProposalViewModel>) variable);
        } else {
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
            case 0:
                return onChangeViewModel((MutableLiveData<via.rider.viewmodel.ProposalViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(MutableLiveData<via.rider.viewmodel.ProposalViewModel> ViewModel, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true so a rebind follows; any other field id is
        // ignored.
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
            mDirtyFlags = 0;
        }
    }
}
