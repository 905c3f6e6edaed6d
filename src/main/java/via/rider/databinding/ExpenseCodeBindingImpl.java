/*
 * Binds a ProposalViewModel, held in a MutableLiveData, to the expense-code screen: the confirm
 * button text, the title, two input hints and a paged list of expense codes. Setting the LiveData,
 * a change in the view model, or a new page list each sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits and updates only the views that depend
 * on them. The three observed sources are tracked by local field id: 0 is the paged list, 1 the
 * view model and 2 the LiveData itself.
 */
package via.rider.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;

public class ExpenseCodeBindingImpl extends ExpenseCodeBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of views that have no binding expression to their slots in the bindings
     * array. Slots 0 to 5 hold the root and the views with expressions, which mapBindings locates
     * by their binding tags, giving 13 slots in all.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.constraintLayoutInput, 6);
        sViewsWithIds.put(R.id.expenseCodeIconBackground, 7);
        sViewsWithIds.put(R.id.ivExpenseCode, 8);
        sViewsWithIds.put(R.id.expenseCodeMessageBackground, 9);
        sViewsWithIds.put(R.id.topViews, 10);
        sViewsWithIds.put(R.id.code, 11);
        sViewsWithIds.put(R.id.details, 12);
    }
    /**
     * Bit 0x1 marks a new page list, 0x2 a view model change, 0x4 a new or changed LiveData and
     * 0x8 a full refresh. Starting at -1 sets every bit.
     */
    private long mDirtyFlags = -1L;

    public ExpenseCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ExpenseCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, matching ids 0 to 2 in onFieldChange. Each
        // cast takes the slot that the view's tag or sViewsWithIds assigned to it.
        super(bindingComponent, root, 3
            , (CustomButton) bindings[4]
            , (TextInputLayout) bindings[11]
            , (ConstraintLayout) bindings[6]
            , (TextInputLayout) bindings[12]
            , (CustomEditText) bindings[2]
            , (CustomEditText) bindings[3]
            , (View) bindings[7]
            , (View) bindings[9]
            , (ImageView) bindings[8]
            , (RelativeLayout) bindings[0]
            , (RecyclerView) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (CustomTextView) bindings[1]
            );
        // Removes the binding tags that mapBindings used to locate these views.
        this.confirmButton.setTag(null);
        this.codeEditText.setTag(null);
        this.noteEditText.setTag(null);
        this.backgroundLayout.setTag(null);
        this.expenseCodeList.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Schedules the first bind. If no LiveData has been set by then, the texts and hints are
        // bound to null and bindPagedList receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside both masks tested in executeBindings, 0xf and 0xe, so a full
                // refresh rewrites every bound view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one set while an executeBindings pass was
            // already under way.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is the only variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (19 == variableId) {
            setProposalLiveData((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.ProposalViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProposalLiveData(@Nullable androidx.lifecycle.MutableLiveData<via.rider.viewmodel.ProposalViewModel> ProposalLiveData) {
        // Moves the observation under local field 2 to the new LiveData before storing it, so a
        // previously set LiveData no longer marks this binding dirty.
        updateLiveDataRegistration(2, ProposalLiveData);
        this.proposalLiveData = ProposalLiveData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId identifies which registered source fired. The return value tells the caller
        // whether a rebind is needed, and an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onPagedListChanged((androidx.lifecycle.LiveData<androidx.paging.PagedList<via.rider.repository.entities.ExpenseCodeEntity>>) object, fieldId);
            case 1 :
                return onViewModelChanged((via.rider.viewmodel.ProposalViewModel) object, fieldId);
            case 2 :
                return onLiveDataChanged((androidx.lifecycle.MutableLiveData<via.rider.viewmodel.ProposalViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onPagedListChanged(androidx.lifecycle.LiveData<androidx.paging.PagedList<via.rider.repository.entities.ExpenseCodeEntity>> PagedListChanged0, int fieldId) {
        // Only fieldId 0 sets the dirty bit; any other field id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelChanged(via.rider.viewmodel.ProposalViewModel ViewModel0, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onLiveDataChanged(androidx.lifecycle.MutableLiveData<via.rider.viewmodel.ProposalViewModel> LiveDataChanged0, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change arriving while views are being
        // updated sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String codeEditTextCodeHintJavaLangStringViewModelExpenseCodeCodeHint = null;
        androidx.lifecycle.LiveData<androidx.paging.PagedList<via.rider.repository.entities.ExpenseCodeEntity>> recyclerViewEntityPagedList = null;
        java.lang.String viewModelExpenseCodeTitle = null;
        java.lang.String noteEditTextNoteHintJavaLangStringViewModelExpenseCodeNoteHint = null;
        java.lang.String viewModelExpenseCodeButtonText = null;
        via.rider.viewmodel.ProposalViewModel viewModel = null;
        androidx.lifecycle.MutableLiveData<via.rider.viewmodel.ProposalViewModel> proposalLiveData = this.proposalLiveData;
        via.rider.frontend.entity.ride.ExpenseCodeDetails viewModelExpenseCode = null;

        // Example: if only the page list emits, dirtyFlags is 0x1. 0x1 & 0xf is non-zero, so this
        // block re-reads the view model and list and the list is rebound. 0x1 & 0xe is zero, so
        // the texts and hints below keep their current values.
        if ((dirtyFlags & 0xfL) != 0) {

                if (proposalLiveData != null) {
                    viewModel = proposalLiveData.getValue();
                }
                // Observes the current view model under local field 1, replacing any earlier
                // registration, so its changes reach onViewModelChanged. A null view model drops
                // the observation.
                updateRegistration(1, viewModel);

            // 0xe covers the view model, LiveData and full-refresh bits, so a page-list change
            // alone does not re-read the text fields.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read ViewModel.expenseCode
                    viewModelExpenseCode = viewModel.getExpenseCodeDetails();
                }
                // If the view model or its expense code details are null, all four strings stay
                // null, and the button, title and hints are set to null below.
                if (viewModelExpenseCode != null) {
                    // read ViewModel.expenseCode.codeHint
                    codeEditTextCodeHintJavaLangStringViewModelExpenseCodeCodeHint = viewModelExpenseCode.getCodeHint();
                    // read ViewModel.expenseCode.noteHint
                    noteEditTextNoteHintJavaLangStringViewModelExpenseCodeNoteHint = viewModelExpenseCode.getNoteHint();
                    // read ViewModel.expenseCode.title
                    viewModelExpenseCodeTitle = viewModelExpenseCode.getTitle();
                    // read ViewModel.expenseCode.buttonText
                    viewModelExpenseCodeButtonText = viewModelExpenseCode.getButtonText();
                }
            }

                if (viewModel != null) {
                    // read recyclerViewEntityPagedList
                    recyclerViewEntityPagedList = viewModel.getExpenseCodes();
                }
            // Re-registers under local field 0 on every pass, so if the view model returns a
            // different LiveData, the old one stops triggering rebinds.
            updateLiveDataRegistration(0, recyclerViewEntityPagedList);

            if (recyclerViewEntityPagedList != null) {
                // the current page list is read but not used here
                androidx.paging.PagedList<via.rider.repository.entities.ExpenseCodeEntity> recyclerViewEntityPagedListValue = recyclerViewEntityPagedList.getValue();
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, viewModelExpenseCodeButtonText);
            this.codeEditText.setHint(codeEditTextCodeHintJavaLangStringViewModelExpenseCodeCodeHint);
            this.noteEditText.setHint(noteEditTextNoteHintJavaLangStringViewModelExpenseCodeNoteHint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelExpenseCodeTitle);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Receives null when there is no view model or when the view model has no list.
            BindingAdapters.bindPagedList(this.expenseCodeList, recyclerViewEntityPagedList);
        }
    }
}
