/*
 * Declares the typed view fields and the bindable view model slot for a layout with a title, a
 * subtitle, and a primary and a secondary button, each button inside its own container. A subclass
 * supplies setViewModel and the binding logic. This class only stores the views handed to its
 * constructor and passes bindingComponent, root and localFieldCount on to ViewDataBinding.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.SizeAdjustingTextView;
import via.rider.viewmodel.IdleBottomButtonsViewModel;

/**
 * Generated data binding class for the idle bottom buttons.
 */
public abstract class IdleBottomButtonsBinding extends ViewDataBinding {
    @NonNull
    public final CustomButton primaryButton;
    @NonNull
    public final LinearLayout primaryButtonContainer;
    @NonNull
    public final CustomButton secondaryButton;
    @NonNull
    public final LinearLayout secondaryButtonContainer;
    @NonNull
    public final LinearLayout buttonsContainer;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final SizeAdjustingTextView subtitleText;

    @Bindable
    protected MutableLiveData<IdleBottomButtonsViewModel> viewModel;

    /**
     * localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it.
     */
    protected IdleBottomButtonsBinding(Object bindingComponent, View root, int localFieldCount, CustomButton primaryButton,
                                       LinearLayout primaryButtonContainer, CustomButton secondaryButton, LinearLayout secondaryButtonContainer,
                                       LinearLayout buttonsContainer, CustomTextView titleText, SizeAdjustingTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.primaryButtonContainer = primaryButtonContainer;
        this.secondaryButton = secondaryButton;
        this.secondaryButtonContainer = secondaryButtonContainer;
        this.buttonsContainer = buttonsContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(@Nullable MutableLiveData<IdleBottomButtonsViewModel> viewModel);
}
