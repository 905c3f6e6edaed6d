/*
 * Binds the data tracking settings layout, which has no variables: the constructor maps six slots,
 * hands four views to DataTrackingBaseBinding, binds the included toolbar layout when it is
 * present and schedules one pass. With no variables or observed fields, executeBindings only
 * clears the dirty word, so hasPendingBindings turns false after the first pass.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ridewithvia.mts.maricopamet.R;

public class DataTrackingSettingsBinding extends DataTrackingBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Slots 2 to 5 are found by id; slot 1 holds the included toolbar root, which may be null,
        // and slot 0 is the outer LinearLayout.
        viewIdMap.put(R.id.toolbar_shade, 2);
        viewIdMap.put(R.id.data_tracking_container, 3);
        viewIdMap.put(R.id.privacy_policy_link, 4);
        viewIdMap.put(R.id.save_data_tracking_settings, 5);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final ToolbarButtonTitleBinding mboundView01;
    private long mDirtyFlags = -1L;

    public DataTrackingSettingsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private DataTrackingSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (via.rider.components.CustomTextView) bindings[5]
                , (android.view.View) bindings[2]
            );
        // The included toolbar is optional: if mapBindings left slot 1 empty, mboundView01 stays
        // null, so any code that uses it must check for null first.
        this.mboundView01 = bindings[1] != null ? ToolbarButtonTitleBinding.bind((View) bindings[1]) : null;
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and stands for the initial pass.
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
        // Returns true for any id; no value is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view takes data from a variable, so clearing the flags under the lock is the whole
        // pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
