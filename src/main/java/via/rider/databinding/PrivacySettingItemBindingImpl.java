/*
 * Binds a privacy setting row by passing a divider, an info icon, a RelativeLayout container and a
 * title text view to PrivacySettingItemBinding. The constructor maps four slots and requests a
 * first bind. setVariable accepts a string for variable id 17 and stores it in privacyText.
 * executeBindings only resets the dirty flags.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ridewithvia.mts.maricopamet.R;

public class PrivacySettingItemBindingImpl extends PrivacySettingItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0, the container, is not listed: it is found by tag, and the constructor clears
        // that tag.
        sViewsWithIds.put(R.id.deleteAccountDivider, 1);
        sViewsWithIds.put(R.id.tvPrivacyItemTitle, 2);
        sViewsWithIds.put(R.id.ivPrivacySettingItemInfo, 3);
    }

    public PrivacySettingItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PrivacySettingItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[0]
                , (via.rider.components.CustomTextView) bindings[2]
        );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A non-zero value makes hasPendingBindings return true until executeBindings sets the
            // flags to 0.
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
        // Ids other than 17 return false. A non-String value for id 17 throws ClassCastException
        // at the cast.
        if (17 == variableId) {
            setItemText((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItemText(@Nullable String itemText) {
        // Only stores the text; no dirty bit is set and no rebind is requested.
        this.privacyText = itemText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
