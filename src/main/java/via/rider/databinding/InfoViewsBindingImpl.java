/*
 * Binds one ImageView, taken from a root-view array, to a layout whose only variable is a
 * MutableLiveData of InfoViewsViewModel. invalidateAll and changes to the observed LiveData set
 * bits in mDirtyFlags, and hasPendingBindings reports any set bit. executeBindings clears those
 * bits without writing anything to the image view.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class InfoViewsBindingImpl extends InfoViewsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * The 1 sizes the array that mapBindings fills. With no included layouts and no ID table, slot
     * 0 holds the ImageView that the private constructor casts.
     */
    public InfoViewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }
    private InfoViewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 1
            , (android.widget.ImageView) bindings[0]
            );
        this.imageView.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 0x2 rather than ORing it, so the all-ones initial value is gone once
                // the constructor has run.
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
        // Id 9 is the only variable this binding accepts; any other id returns false.
        if (9 == variableId) {
            setInfoViewsLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.InfoViewsViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference: no observer is registered, no dirty bit is set and no rebind is
     * requested.
     */
    public void setInfoViewsLiveData(@Nullable androidx.lifecycle.MutableLiveData<via.rider.viewmodel.InfoViewsViewModel> InfoViewsLiveData) {
        this.infoViewsLiveData = InfoViewsLiveData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInfoViewsLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.InfoViewsViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfoViewsLiveData(androidx.lifecycle.MutableLiveData<via.rider.viewmodel.InfoViewsViewModel> InfoViewsLiveData, int fieldId) {
        // Only fieldId 0, meaning the LiveData itself changed, marks bit 0x1; any other id returns
        // false.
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
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): infoViewsLiveData
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
