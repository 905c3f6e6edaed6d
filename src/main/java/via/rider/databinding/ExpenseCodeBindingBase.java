/*
 * Declares the views of an expense-code entry screen: two text inputs with their layouts, a code
 * list, icon and message backgrounds, a view group and a title. It also holds a bindable LiveData
 * slot for a ProposalViewModel. ExpenseCodeBindingImpl finds the views and passes them to this
 * constructor, and it fills proposalLiveData through its setter. Its executeBindings later reads
 * that slot to set the texts, the hints and the list. All view fields are public final, so callers
 * use them without lookups.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import via.rider.components.CustomButton;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.viewmodel.ProposalViewModel;

public abstract class ExpenseCodeBindingBase extends ViewDataBinding {

    @NonNull
    public final CustomButton confirmButton;

    @NonNull
    public final TextInputLayout codeLayout;

    @NonNull
    public final ConstraintLayout inputContainer;

    @NonNull
    public final TextInputLayout detailsLayout;

    @NonNull
    public final CustomEditText codeEditText;

    @NonNull
    public final CustomEditText noteEditText;

    @NonNull
    public final View iconBackground;

    @NonNull
    public final View messageBackground;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final RelativeLayout backgroundLayout;

    @NonNull
    public final RecyclerView expenseCodeList;

    /**
     * A ConstraintLayout Group draws nothing itself; it only applies properties such as visibility
     * to the views it references.
     */
    @NonNull
    public final Group topViewsGroup;

    @NonNull
    public final CustomTextView titleText;

    /**
     * Read by ExpenseCodeBindingImpl.executeBindings. The setter there also registers this
     * LiveData for observation, so assigning the field directly would leave it unobserved.
     */
    @Bindable
    protected MutableLiveData<ProposalViewModel> proposalLiveData;

    protected ExpenseCodeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                     CustomButton confirmButton, TextInputLayout codeLayout,
                                     ConstraintLayout inputContainer, TextInputLayout detailsLayout,
                                     CustomEditText codeEditText, CustomEditText noteEditText,
                                     View iconBackground, View messageBackground, ImageView iconView,
                                     RelativeLayout backgroundLayout, RecyclerView expenseCodeList,
                                     Group topViewsGroup, CustomTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.codeLayout = codeLayout;
        this.inputContainer = inputContainer;
        this.detailsLayout = detailsLayout;
        this.codeEditText = codeEditText;
        this.noteEditText = noteEditText;
        this.iconBackground = iconBackground;
        this.messageBackground = messageBackground;
        this.iconView = iconView;
        this.backgroundLayout = backgroundLayout;
        this.expenseCodeList = expenseCodeList;
        this.topViewsGroup = topViewsGroup;
        this.titleText = titleText;
    }
}
