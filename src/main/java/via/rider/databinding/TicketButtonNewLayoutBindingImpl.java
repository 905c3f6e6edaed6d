/*
 * Binds a layout inflated into several root views. The first root becomes the binding root, the
 * first mapped view loses its tag, every root is tagged with this binding, and the one-bit dirty
 * flag cycles as it does in the other variable-free bindings.
 */
package via.rider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the ticket button layout, whose merge root yields several views; only the tagged
 * first root is bound, and it has no variables or expressions.
 */
public class TicketButtonNewLayoutBindingImpl extends ViewDataBinding {

    private long mDirtyFlags = -1L;

    public TicketButtonNewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings runs over the whole roots array with a count of 1, so it returns a one-slot
        // array; slot 0 has its tag cleared below.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, null, null));
    }

    private TicketButtonNewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots must hold at least one view; an empty array throws ArrayIndexOutOfBoundsException
        // here.
        super(bindingComponent, roots[0], 0);
        ((View) bindings[0]).setTag(null);
        // The array overload tags every root, so each of them leads back to this binding.
        setRootTag(roots);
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
        // Always returns false because the layout accepts no variable.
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
