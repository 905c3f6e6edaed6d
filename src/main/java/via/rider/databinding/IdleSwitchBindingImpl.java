/*
 * Binds the idle switch layout, whose card view is the root at slot 0 and whose switch is at slot
 * 1. The idle view model LiveData is stored under variable id 8. A change on local field 0 sets
 * bit 0x1, invalidateAll sets bit 0x2, and executeBindings clears the mask without updating any
 * view.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import ridewithvia.mts.maricopamet.R;

import via.rider.viewmodel.IdleViewModel;

public class IdleSwitchBindingImpl extends IdleSwitchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.switchBtn, 1);
    }

    /**
     * Takes an array of root views; the first one becomes the binding's root, and two slots are
     * mapped for the card view and switch.
     */
    public IdleSwitchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private IdleSwitchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0], 1
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.Switch) bindings[1]
            );
        // The card view is the root, so its mapping tag is cleared directly before setRootTag
        // receives the whole root array.
        this.cardView.setTag(null);
        setRootTag(root);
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
        // Only id 8 is accepted; any other id returns false.
        if (8 == variableId) {
            setIdleViewModel((MutableLiveData<IdleViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIdleViewModel(@Nullable MutableLiveData<IdleViewModel> IdleViewModel) {
        this.mIdleViewModel = IdleViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIdleViewModel((MutableLiveData<IdleViewModel>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 stands for a change of the LiveData itself. Bit 0x1 is set and true is returned
     * so the base class requests a rebind.
     */
    private boolean onChangeIdleViewModel(MutableLiveData<IdleViewModel> mIdle, int fieldId) {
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
    protected void executeBindings() {
        synchronized(this) {
            // All pending bits are dropped; no view reads the model here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): idleViewModel
        flag 1 (0x2L): null
        flag mapping end*/
}
