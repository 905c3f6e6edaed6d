/*
 * Binds the consent intro layout to a ConsentManagerIntroScreenViewModel and sends clicks on three
 * secondary buttons to the view model's allow, deny and adjust handlers. The constructor locates
 * views through mapBindings, creates one BindingClickListener per button and calls invalidateAll;
 * the rebind that follows runs executeBindings, which attaches the listeners when flag 0x2 is set.
 * setVariable and setViewModel store the view model and set flag 0x1. Each click reads the view
 * model again in onViewClick, so a view model swapped in later is used without reattaching
 * listeners. mDirtyFlags is read and written under the instance lock.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ridewithvia.mts.maricopamet.R;

public class ConsentManagerBinding extends ConsentManagerIntroViewBinding implements via.rider.generated.callback.BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // mapBindings stores the views listed here at the given slots; the root at slot 0 and the
        // buttons at slots 1 to 3 are found through their binding tags instead.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.textView_title, 4);
        viewIdMap.put(R.id.textView_message, 5);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * One bit per entry in the flag mapping at the end of the class; starting at -1L marks every
     * bit dirty until the first executeBindings clears the word.
     */
    private long mDirtyFlags = -1L;

    public ConsentManagerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root at 0, the three buttons at 1 to 3, the title at 4 and the message at 5,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private ConsentManagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing here is observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (com.google.android.material.button.MaterialButton) bindings[1]
                , (com.google.android.material.button.MaterialButton) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tags once the views have been mapped; setRootTag then links the root
        // view to this binding object.
        this.SecondaryButtonFirst.setTag(null);
        this.SecondaryButtonSecond.setTag(null);
        this.SecondaryButtonThird.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new via.rider.generated.callback.BindingClickListener(this, 3);
        mCallback1 = new via.rider.generated.callback.BindingClickListener(this, 1);
        mCallback2 = new via.rider.generated.callback.BindingClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the word with 0x2 instead of ORing it in, so only the listener bit is
                // pending; requestRebind then schedules executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, because the word starts at -1L
            // and invalidateAll leaves 0x2 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the only variable id handled; the cast throws ClassCastException for a value of
        // another type, and false tells the caller that the id was not handled.
        if (4 == variableId) {
            setViewModel((via.rider.features.consent_manager.viewmodel.ConsentManagerIntroScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable via.rider.features.consent_manager.viewmodel.ConsentManagerIntroScreenViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 on its own does not reattach listeners in executeBindings, because the click
            // handlers read mViewModel when the click happens.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 4, the same id setVariable accepts, before scheduling a
        // rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a flag set by another thread during
            // this pass is kept for the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction the word is 0x2, so the listeners are attached; after only a
        // setViewModel call it is 0x1, so this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.SecondaryButtonFirst.setOnClickListener(mCallback3);
            this.SecondaryButtonSecond.setOnClickListener(mCallback1);
            this.SecondaryButtonThird.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
        // Read once into a local so the null check and the call see the same reference even if
        // setViewModel runs in between.
        via.rider.features.consent_manager.viewmodel.ConsentManagerIntroScreenViewModel viewModel = mViewModel;
        boolean viewModelOnAllowClickedAndroidViewViewNull = false;



        // sourceId 1 is the second button (allow), 2 the third (deny) and 3 the first (adjust);
        // any other value does nothing, and a null view model makes every click a no-op.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelOnAllowClickedAndroidViewViewNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelOnAllowClickedAndroidViewViewNull) {
                    viewModel.onAllowClicked();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelOnAllowClickedAndroidViewViewNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelOnAllowClickedAndroidViewViewNull) {
                    viewModel.onDenyClicked();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelOnAllowClickedAndroidViewViewNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelOnAllowClickedAndroidViewViewNull) {
                    viewModel.onAdjustClicked();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
