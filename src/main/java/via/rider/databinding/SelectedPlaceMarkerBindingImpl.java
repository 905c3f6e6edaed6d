/*
 * Binds a layout whose only mapped view is its FrameLayout root. The constructor clears the root's
 * tag, tags the root with this binding and invalidates; after that the dirty flag only records
 * whether the empty executeBindings has run.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the selected place marker layout: only its tagged root is bound; it has no
 * variables or expressions.
 */
public class SelectedPlaceMarkerBindingImpl extends ViewDataBinding {

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Set to -1 until the constructor's invalidateAll makes it 1; executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public SelectedPlaceMarkerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 1 with no includes and no id table gives a one-slot array whose slot 0 is the
        // root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private SelectedPlaceMarkerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The cast assumes the layout root is a FrameLayout; another type throws
        // ClassCastException.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // There are no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
