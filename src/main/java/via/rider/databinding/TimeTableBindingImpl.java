/*
 * Binds a layout with a RelativeLayout root and a PublicTransportLineSelectionView to a LiveData
 * of IdleViewModel. mapBindings fills two slots: slot 1 by the timeTableView id and slot 0 with
 * the root layout, which this class keeps privately. setIdleViewModel only stores the LiveData,
 * and a change reported for local field 0 sets bit 0x1. executeBindings clears the flags without
 * touching either view.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import ridewithvia.mts.maricopamet.R;

public class TimeTableBindingImpl extends PublicTransportIdleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only timeTableView needs an id entry; slot 0 is filled without one.
        sViewsWithIds.put(R.id.timeTableView, 1);
    }
    @NonNull
    private final android.widget.RelativeLayout layout;

    private long mDirtyFlags = -1L;

    public TimeTableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TimeTableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes one observed field and the line selection view from slot 1 to
        // PublicTransportIdleBinding.
        super(bindingComponent, root, 1
            , (via.rider.components.pubtrans.PublicTransportLineSelectionView) bindings[1]
        );
        this.layout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root layout's tag once it has been mapped.
        this.layout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Only id 8 is accepted and routed to setIdleViewModel; other ids return false.
        if (8 == variableId) {
            setIdleViewModel((MutableLiveData<via.rider.viewmodel.IdleViewModel>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIdleViewModel(@Nullable MutableLiveData<via.rider.viewmodel.IdleViewModel> idleViewModel) {
        // Stores the LiveData without setting a dirty flag or requesting a rebind.
        this.mIdleViewModel = idleViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MutableLiveData<via.rider.viewmodel.IdleViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(MutableLiveData<via.rider.viewmodel.IdleViewModel> idleViewModel, int fieldId) {
        // Field id 0 sets bit 0x1 and reports the change as handled; other ids are ignored.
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
