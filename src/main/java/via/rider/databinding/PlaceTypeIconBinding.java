/*
 * Concrete binding for the place-type icon layout. It maps the root FrameLayout and four
 * ImageViews into an array, passes the image views to the base class and tracks one dirty flag. It
 * has no variables and observes nothing, so the binding pass only clears that flag.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ridewithvia.mts.maricopamet.R;

public class PlaceTypeIconBinding extends PlaceTypeBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root and the four ids fill slots 1 to 4. The constructor passes them to
        // the base in the order 2, 1, 3, 4 to match its parameters, so the shadow at slot 1 lands
        // second.
        viewsWithIds.put(R.id.background_icon_shadow, 1);
        viewsWithIds.put(R.id.background_icon, 2);
        viewsWithIds.put(R.id.background_stroke, 3);
        viewsWithIds.put(R.id.place_type_icon, 4);
    }

    // views
    @NonNull
    private final FrameLayout placeTypeLayout;

    public PlaceTypeIconBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }
    private PlaceTypeIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed slots, matching onFieldChange, which returns false for every input.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
        );
        this.placeTypeLayout = (FrameLayout) bindings[0];
        this.placeTypeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces the all-ones field initializer, so a new binding starts with only 0x1
                // set, and each pass clears it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as set without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
      flag mapping end*/
}
