/*
 * Binds a RelativeLayout root that contains the line details selection view, and accepts a
 * LiveData of IdleViewModel through setVariable id 8. The inner view is found by id through
 * sViewsWithIds, and the root comes back at index 0. setViewModel only stores the wrapper and
 * executeBindings only clears dirtyFlags, so no view property is written from the view model.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.pubtrans.linedetails.PublicTransportLineDetailsSelectionView;
import via.rider.viewmodel.IdleViewModel;

/**
 * Generated data binding class for a layout holding a PublicTransportLineDetailsSelectionView.
 */
public class PublicTransportLineDetailsSelectionBindingImpl extends PublicTransportLineDetailsSelectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps the inner view's resource id to slot 1 of the bindings array so mapBindings puts it
        // there by id lookup. The root takes slot 0, which gives the count of 2 passed below.
        sViewsWithIds.put(R.id.lineDetailsSelectionView, 1);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public PublicTransportLineDetailsSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PublicTransportLineDetailsSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 covers the single observable slot 0 handled by onFieldChange.
        super(bindingComponent, root, 1
            , (PublicTransportLineDetailsSelectionView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's binding tag after mapBindings has used it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the full-rebind bit; hasPendingBindings stays true until
                // executeBindings sets the flags back to 0.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewModel((MutableLiveData<IdleViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MutableLiveData<IdleViewModel> ViewModel) {
        // Stores the wrapper only; no observer registration, dirty flag or rebind request follows.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MutableLiveData<IdleViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(MutableLiveData<IdleViewModel> ViewModel, int fieldId) {
        // fieldId 0 marks the whole wrapper as changed and sets flag 0.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
