/*
 * Abstract data binding for the consent manager intro view layout, holding its three secondary
 * buttons, the message and title text views, and a bindable view model. Both inflate overloads end
 * in ViewDataBinding.inflateInternal with this layout's id, so the data binding library chooses
 * and builds the concrete binding; the short overload only adds the default binding component.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ridewithvia.mts.maricopamet.R;

import via.rider.features.consent_manager.viewmodel.ConsentManagerIntroScreenViewModel;

/**
 * Data binding for the consent manager intro view: three buttons that ConsentManagerBinding wires
 * to the view model, the message text (firstText) and the title.
 */
public abstract class ConsentManagerIntroViewBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton SecondaryButtonFirst;

    @NonNull
    public final MaterialButton SecondaryButtonSecond;

    @NonNull
    public final MaterialButton SecondaryButtonThird;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView textViewTitle;

    /**
     * getViewModel reads this field; because it is protected, only a subclass, through
     * setViewModel, can change it.
     */
    @Bindable
    protected ConsentManagerIntroScreenViewModel mViewModel;

    protected ConsentManagerIntroViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             MaterialButton SecondaryButtonFirst, MaterialButton SecondaryButtonSecond,
                                             MaterialButton SecondaryButtonThird, TextView firstText,
                                             TextView textViewTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.SecondaryButtonFirst = SecondaryButtonFirst;
        this.SecondaryButtonSecond = SecondaryButtonSecond;
        this.SecondaryButtonThird = SecondaryButtonThird;
        this.firstText = firstText;
        this.textViewTitle = textViewTitle;
    }

    /**
     * A subclass implements this for the layout; null is an allowed value.
     */
    public abstract void setViewModel(@Nullable ConsentManagerIntroScreenViewModel viewModel);

    @Nullable
    public ConsentManagerIntroScreenViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ConsentManagerIntroViewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root,
                                                         boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent() returns null unless a default component has been
        // set on DataBindingUtil, and the four-argument overload accepts that null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Overload for callers that pass an explicit component. attachToRoot follows LayoutInflater
     * rules, so nothing is attached when root is null, even if attachToRoot is true.
     */
    @NonNull
    @Deprecated
    public static ConsentManagerIntroViewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root,
                                                         boolean attachToRoot,
                                                         @Nullable Object component) {
        // inflateInternal inflates R.layout.consent_manager_intro_view and returns the binding
        // that the library maps to that layout, typed by the explicit type argument.
        return ViewDataBinding.<ConsentManagerIntroViewBinding>inflateInternal(
            inflater, R.layout.consent_manager_intro_view, root,
            attachToRoot, component);
    }
}
